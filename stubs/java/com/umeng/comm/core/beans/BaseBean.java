// Stand-in for the community SDK's base bean (the community service is not reachable here).
package com.umeng.comm.core.beans;

/**
 * Every community object carries the id the service gave it.
 */
public class BaseBean {
    public String id = "";
}
