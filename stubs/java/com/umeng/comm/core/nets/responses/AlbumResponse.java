// Stand-in for the community SDK's response of a list of images (a user's album).
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.nets.Response;

import java.util.ArrayList;
import java.util.List;

public class AlbumResponse extends Response {
    public List<ImageItem> result = new ArrayList<ImageItem>();
}
