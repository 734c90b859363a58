package com.umeng.comm.ui.imagepicker.presenter.impl;

/**
 * The presenter type of fragments that have no presenter.
 */
public class NullPresenter {
}
