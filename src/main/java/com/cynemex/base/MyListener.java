/*
 * A callback that passes the selected list item, of type T, to its listener.
 */
package com.cynemex.base;

/**
 * 列表项选中的回调
 */
public interface MyListener<T> {
    void onSelectItem(T t);
}
