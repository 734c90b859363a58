// Stand-in for the community SDK's location bean (a place a feed can be tagged with).
package com.umeng.comm.core.beans;

public class LocationItem extends BaseBean {
}
