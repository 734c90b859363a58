// Stand-in for the gallery picker's options: how many images may be picked and which are already picked.
package cn.finalteam.galleryfinal;

import java.util.ArrayList;
import java.util.List;

public class FunctionConfig {

    private final int maxSize;
    private final List<String> selected;

    private FunctionConfig(Builder builder) {
        maxSize = builder.maxSize;
        selected = builder.selected;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public List<String> getSelectedList() {
        return selected;
    }

    public static class Builder {
        private int maxSize = 1;
        private List<String> selected = new ArrayList<String>();

        /** There is no camera screen here; the option is accepted and has no effect. */
        public Builder setEnableCamera(boolean enableCamera) {
            return this;
        }

        /** There is no preview screen here; the option is accepted and has no effect. */
        public Builder setEnablePreview(boolean enablePreview) {
            return this;
        }

        public Builder setMutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        /** The paths picked before; they stay picked when their files exist. */
        public Builder setSelected(ArrayList<String> selected) {
            this.selected = selected != null ? new ArrayList<String>(selected) : new ArrayList<String>();
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
