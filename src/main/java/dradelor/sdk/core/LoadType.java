package dradelor.sdk.core;

public enum LoadType {
    // 远程下载
    REMOTE,
    // 本地assets
    ASSETS,
    // 自定义路径
    CUSTOM_PATH,
    // 电脑调试
    LOCAL_DEBUG
}
