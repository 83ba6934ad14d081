package com.norrobex.startup;

/**
 * 状态监听器
 */
public interface StateListener {
    /**
     * 当状态改变时将触发该方法
     * 
     * @param state
     *            1 成功 / 2 失败
     */
    public void onStateChanged(int state);
}
