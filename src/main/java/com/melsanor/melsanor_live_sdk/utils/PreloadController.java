package com.melsanor.melsanor_live_sdk.utils;

import java.util.List;

/**
 * 加载管理器接口
 */
public interface PreloadController {

    /**
     * 设置加载队列
     */
    void setUrls(List<String> dataHolder);

    /**
     * 加载
     */
    void preloadNext();

    /**
     * 清理等待队列
     */
    void clear();

    /**
     * 控制挂起
     */
    void pause();

    /**
     * 控制恢复
     */
    void resume();

    /**
     * 当前加载器是否暂停状态
     */
    boolean isPaused();

}
