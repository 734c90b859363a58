// Stand-in for the community SDK's listener types (callbacks of the community service calls).
package com.umeng.comm.core.listeners;

import android.view.View;
import android.widget.Toast;

import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.utils.CommonUtils;

public final class Listeners {

    private Listeners() {
    }

    /**
     * onStart() is called when the request starts, onComplete(...) on the main thread with the
     * result.
     */
    public interface FetchListener<T> {
        void onStart();

        void onComplete(T response);
    }

    public interface CommListener extends FetchListener<Response> {
    }

    public static abstract class SimpleFetchListener<T> implements FetchListener<T> {
        @Override
        public void onStart() {
        }
    }

    public interface OnResultListener {
        void onResult(int status);
    }

    /**
     * Runs doAfterLogin only while a user is logged in; otherwise asks to log in first.
     */
    public static abstract class LoginOnViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (CommonUtils.isLogin(v.getContext())) {
                doAfterLogin(v);
            } else {
                Toast.makeText(v.getContext(), "请先登录", Toast.LENGTH_SHORT).show();
            }
        }

        protected abstract void doAfterLogin(View v);
    }
}
