/*
 * Loads and runs one app package in a Hippy engine on a dedicated worker thread, from a debug
 * server, a custom path, bundled assets or a downloaded zip. The static start method builds the
 * task and queues preload steps: fetching package info, downloading, unpacking into a runtime
 * directory, then choosing a resource directory. Those steps pass their results through shared
 * fields such as the download URL, MD5, current file and resource directory. RenderWork then
 * builds the engine from mResourceDir and attaches its root view on the UI thread. Every failure
 * goes through reportError, which drops pending work and hands a numeric code to the load
 * callback.
 */
package dradelor.sdk.core.internal;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.sunrain.toolkit.utils.EncryptUtils;
import com.sunrain.toolkit.utils.FileIOUtils;
import com.sunrain.toolkit.utils.FileUtils;
import com.sunrain.toolkit.utils.NetworkUtils;
import com.sunrain.toolkit.utils.ToastUtils;
import com.sunrain.toolkit.utils.ZipUtils;
import com.sunrain.toolkit.utils.log.L;
import com.github.kevinsawicki.http.HttpRequest;
import com.tencent.mtt.hippy.HippyAPIProvider;
import com.tencent.mtt.hippy.HippyEngine;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.HippyRootView;
import com.tencent.mtt.hippy.common.HippyJsException;

import dradelor.sdk.core.EsData;
import dradelor.sdk.core.component.ComponentHelper;
import dradelor.sdk.core.entity.BaseEntity;
import dradelor.sdk.core.entity.InfoEntity;
import dradelor.sdk.core.ui.HippyManagerImpl;
import dradelor.sdk.core.ui.IHippyManager;
import dradelor.sdk.core.utils.MapperUtils;
import dradelor.sdk.core.utils.SignUtil;
import dradelor.sdk.support.EsEmptyCallback;
import dradelor.sdk.support.args.EsMap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class EsContainerTask extends BaseHandlerThread {
  public static final String ES_SUFFIX = "_rt";
  public static final String ES_RESOURCE = "android";
  /**
   * Built only by RenderWork and cleared by quit, so every public method checks it for null first.
   */
  private IHippyManager mHp;
  private EsData mAppData;
  private File mAppDir;
  /**
   * Cached package found when the task was built; used as a fallback when nothing new is ready,
   * and deleted once a different package has started.
   */
  private File mLastAppFile;
  private File mCurrentAppFile;
  // resource dir
  private File mResourceDir;
  private File mRuntimeDir;
  private IEsActivityProxy.LoadCallback mEsLoadCallback;
  /**
   * Holds the asset subdirectory taken from a custom "assets" URL; RenderWork reads assets instead
   * of files only when this is non-empty.
   */
  private String mAssetDirName;

  /**
   * The thread is named after the package, and initEnvironment runs before start() so mAppDir and
   * mLastAppFile are set before any queued work can run.
   */
  private EsContainerTask(EsData appData, IEsActivityProxy.LoadCallback callback) {
    super("container-" + appData.getEsPackage());
    mEsLoadCallback = callback;
    mAppData = appData;
    // 初始化一些基本环境
    initEnvironment();
    start();
  }

  private void initEnvironment() {
    // Without a context, mAppDir and mLastAppFile stay null.
    if( EsContext.get().getContext() == null ){
      L.logEF("context is NULL.");
      return;
    }
    // app dir
    mAppDir = new File(Constants.getVueDir(), mAppData.getEsPackage());
    FileUtils.createOrExistsDir(mAppDir);

    // 查找缓存
    mLastAppFile = findLastAppFile();
    if( L.DEBUG ) {
      L.logD("last:" + mLastAppFile);
    }
  }

  /**
   * Returns the first regular file in the app directory, or null. Directories such as the "_rt"
   * unpack folders are skipped, and since listFiles has no defined order, any one of several
   * cached files may be picked.
   */
  private File findLastAppFile() {
    for (File f : mAppDir.listFiles()) {
      if( f.isFile() ){
        // 取第一个文件
        return f;
      }
    }
    return null;
  }

  /**
   * 启动一个Task
   * @param context
   * @param e
   * @param root
   * @param callback
   * @return
   */
  public static EsContainerTask start(final Context context, final EsData e,
                                      final ViewGroup root, IEsActivityProxy.LoadCallback callback) {
    if( L.DEBUG ) {
      L.logD("TIME_CONSUME 组件注册开始");
    }
    // Components and modules are registered before the task and its engine exist.
    ComponentHelper.registerComponentAndModule();
    if( L.DEBUG ) {
      L.logD("TIME_CONSUME 组件注册结束");
    }

    final EsContainerTask task = new EsContainerTask(e, callback);
    if( L.DEBUG ) {
      L.logD("TIME_CONSUME 预加载开始");
    }
    // Rendering is only queued once preload calls back, so RenderWork always sees the resource
    // directory that preload produced.
    task.startPreload(() -> {
      if( L.DEBUG ) {
        L.logD("TIME_CONSUME 预加载结束");
      }
      task.startRender(context, root);
    });
    return task;
  }

  public void startPreload(OnRenderCallback callback) {
    L.logDF("start preload");
    // Debug mode skips every download and unpack step and calls back at once on the caller's
    // thread.
    if( mAppData.isDebug() ) {
      L.logDF("debug model " + mAppData);
      // 直接进入渲染流程
      callback.onRender();
    } else {
      // 是否需要更新
      mAssetDirName = "";
      if ( mAppData.isUseCustomPath() ){
        String url = mAppData.getAppDownloadUrl();
        if(!TextUtils.isEmpty(url)){
          if(url.startsWith("assets")){
            mAssetDirName = url.substring(url.indexOf("//")+2) + "/";
            mResourceDir = new File(mAssetDirName);
          } else {
            mResourceDir = new File(url);
          }
        }
      } else if( mAppData.isUseAssets() ){
        // 加载本地JS
        postWork(new LoadAssetWork());
      }else{
        // 请求应用信息
        Map<String, String> clientParams = new HashMap<>(2);
        clientParams.put("es_package", mAppData.getEsPackage());
        clientParams.put("es_package_ver", mAppData.getEsVersion());
        // Each step is queued in order: fetch fills the download URL and MD5, download fills
        // mCurrentAppFile and mResourceDir, and StartActivityWork then checks the result.
        String params = makeRequestParams(clientParams);
        postWork(new FetchAppInfoWork(params));
        // 下载包
        postWork(new DownloadAppWork());
      }
      // 启动ACTIVITY
      postWork(new StartActivityWork(callback));
    }
  }

  // 启动渲染
  public void startRender(Context context, ViewGroup root) {
    postWork(new RenderWork(context, root));
  }

  public HippyEngineContext getEngineContext() {
    // Reads mHp into a local once, so a quit that nulls the field between the check and the call
    // cannot cause a null dereference.
    IHippyManager hp = mHp;
    return hp == null ? null : hp.getContext();
  }

  private final class LoadAssetWork implements Runnable {
    @Override
    public void run() {
      if( L.DEBUG ) {
        L.logD("use local assets");
      }
      if( L.DEBUG ) {
        L.logD("TIME_CONSUME 准备ASSETS开始");
      }
      String asset;
      try {
        // 只取第一个
        Context context = EsContext.get().getContext();
        // Only the first entry under "eslocal" is used. An empty folder throws here and is
        // reported as -4000.
        asset = context.getAssets().list("eslocal")[0];
        mCurrentAppFile = new File(mAppDir, asset);
        mRuntimeDir = new File(mAppDir, asset + ES_SUFFIX);
        // 拷贝一份到缓存目录供下次使用
        if( !mCurrentAppFile.exists() ){
          FileUtils.copy(context.getAssets().open("eslocal/" + asset),
                  new FileOutputStream(mCurrentAppFile));
        }
        if( L.DEBUG ) {
          L.logD("TIME_CONSUME 准备ASSETS结束");
        }
        prepareRuntime();
        if( L.DEBUG ) {
          L.logD("TIME_CONSUME 解压结束");
        }
      } catch (Exception e) {
        reportError(-4000);
        e.printStackTrace();
      }
    }
  }

  private final class FetchAppInfoWork implements Runnable {
    private String params;

    public FetchAppInfoWork(String params) {
      this.params = params;
    }

    @Override
    public void run() {
      // Skipped when a download URL is already known, so preset URLs need no server round trip.
      if( TextUtils.isEmpty(mAppData.getAppDownloadUrl()) ) {
        if( L.DEBUG ) {
          L.logD("TIME_CONSUME 请求信息开始");
        }
        try {
          String url = UrlConstants.getBaseUrl();
          if ( !TextUtils.isEmpty(url) ) {
            if( url.contains("://") ) {
              url = url.substring(url.indexOf("://") + 3);
            }
            if( L.DEBUG ) {
              L.logD("ping host: " + url);
            }
            int times = 5;
            // Tries at most five pings. times reaches 0 only after all five fail, which reports
            // -1000.
            while (times > 0 && !NetworkUtils.isAvailableByPing(url)) {
              L.logIF("ping " + times);
              times--;
            }
            if (times <= 0) {
              reportError(-1000);
              return;
            }
          }
          L.logDF("req es info, channel:" + EsContext.get().getAppChannel());
          if( L.DEBUG ) {
            L.logD("req:" + UrlConstants.getAppInfoApi() + " params:" + params);
          }
          // The JSON parameters are encoded with the public key before sending, and the response
          // body is decoded the same way.
          byte[] encryptBytes = SignUtil.encodeWithPublicKey(params);
          HttpRequest req = HttpRequest.post(UrlConstants.getAppInfoApi())
                  .connectTimeout(2000).readTimeout(2000)
                  .send(encryptBytes);
          if (req.code() == 200) {
            String rspText = SignUtil.decodeWithPublicKey(req.bytes());
            if( L.DEBUG ) {
              L.logD("rsp:" + rspText);
            }
            BaseEntity<InfoEntity> entity = BaseEntity.getJsonObject(rspText, InfoEntity.class);
            if (entity.isSuccess()) {
              // These two values are exactly what DownloadAppWork and prepareRuntime's MD5 check
              // read next.
              mAppData.setAppDownloadUrl(entity.data.tvpackage);
              mAppData.setAppMd5(entity.data.tvpackagemd5);
            } else {
              L.logEF("req.err:" + entity.msg);
              reportError(-1003);
              ToastUtils.showLong(entity.getMsg());
            }
          } else {
            L.logEF("req.server.err:" + req.message());
            reportError(-1002);
          }
        } catch(Exception e) {
          L.logEF("req.server.err:" + e.getMessage());

          // Transport errors from HttpRequest report -1001; any other exception, including a parse
          // failure, reports -1004.
          if (e instanceof HttpRequest.HttpRequestException) {
            reportError(-1001);
          } else {
            reportError(-1004);
          }
        } finally {
          // The request body is released whatever the outcome.
          params = null;
        }
        if( L.DEBUG ) {
          L.logD("TIME_CONSUME 请求信息结束");
        }
      }
    }
  }

  private final class DownloadAppWork implements Runnable {
    @Override
    public void run() {
      final String url = mAppData.getAppDownloadUrl();
      // Only http or https URLs can be downloaded; anything else reports -2000.
      if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
        L.logEF("es file url err. " + mAppData.getAppDownloadUrl());
        reportError(-2000);
        return ;
      }

      if( L.DEBUG ) {
        L.logD("TIME_CONSUME 下载开始");
      }
      // The cache name comes from the URL's hashCode, so it may be negative, e.g. "-12345" with
      // runtime dir "-12345_rt". The same URL always maps to the same cached files.
      int urlHash = url.hashCode();
      // ES zip 包缓存地址
      mCurrentAppFile = new File(mAppDir, String.valueOf(urlHash));
      // 解压目录地址
      mRuntimeDir = new File(mAppDir, urlHash + ES_SUFFIX);

      // 已有缓存包时直接使用，校验或解压失败时已报错
      if(mCurrentAppFile.exists()){
        prepareRuntime();
        return;
      }

      if (L.DEBUG) {
        L.logI("prepare download path: " + mCurrentAppFile.getPath());
      }
      // Clears any leftover runtime directory so a fresh download is unpacked into an empty
      // folder.
      FileUtils.delete(mCurrentAppFile);
      FileUtils.delete(mRuntimeDir);

      if (L.DEBUG) {
        L.logI("need download");
      }

      try {
        HttpRequest r = HttpRequest.get(url).connectTimeout(2000).readTimeout(5000);
        if (r.code() != 200) {
          L.logEF("req zip err:"+ r.message());
          reportError(-2001);
          return;
        }

        // The body is streamed straight to the cache file, then unpacked; prepareRuntime reports
        // its own errors.
        if (FileIOUtils.writeFileFromIS(mCurrentAppFile, r.buffer())) {
          if ( !prepareRuntime() ) {
            // 错误
            L.logEF("解包失败.");
          }
        }
      } catch (Exception e) {
        reportError(-2001);
        e.printStackTrace();
      }

      if( L.DEBUG ) {
        L.logD("TIME_CONSUME 下载结束");
      }
    }
  }

  private final class StartActivityWork implements Runnable {
    private OnRenderCallback callback;

    public StartActivityWork(OnRenderCallback cb) {
      this.callback = cb;
    }

    @Override
    public void run() {
      // 检查参数
      if( !mAppData.isUseCustomPath() && !FileUtils.isFileExists(mResourceDir) ) {
        if( mLastAppFile == null ){
          // 没有上一次的缓存
          reportError(-3003);
          return;
        }
        // 存在旧的版本启动它
        recoveryLast();
        // 启动一个ACTIVITY
        callback.onRender();
      } else {
        // 启动一个ACTIVITY
        callback.onRender();
        // 删除旧版本
        deleteLast();
      }
    }
  }

  private final class RenderWork implements Runnable {
    private ViewGroup rootView;
    private Context context;

    public RenderWork(Context context, ViewGroup root) {
      this.context = context;
      this.rootView = root;
    }

    @Override
    public void run() {
      if( L.DEBUG ) {
        L.logD("TIME_CONSUME 初始化引擎开始");
      }
      // Resource type 1 is the default; RES_TYPE_ASSETS is used only for an "assets" custom path.
      int resType = 1;
      // 获取资源文件
      if( mAppData.isUseCustomPath() && !TextUtils.isEmpty(mAssetDirName) ){
        resType = HippyManagerImpl.RES_TYPE_ASSETS;
      }
      // 获取hp应用
      mHp = HippyManagerImpl.newBuilder(context)
              .componentName("EsApp")
              .baseDir(mResourceDir)
              .coreJsPath(resType, "vendor." + ES_RESOURCE + ".js")
              .loadJsFilePath(resType, "index." + ES_RESOURCE + ".js")
              .setGroupId(Math.abs(mAppData.getEsPackage().hashCode()))
              // 调试
              .debugMode(mAppData.isDebug(), mAppData.getDebugServer())
              // 图片加载
              .imageLoader(EsContext.get().getImageLoader())
              // 启用JS日志
              .enableLog(L.DEBUG)
              // 自定义接口，需要在ES侧正确调用
              .registerProvider((HippyAPIProvider) EsContext.get().getApiProvider())
              .build();
      if( L.DEBUG ) {
        L.logD("init hp manager");
      }
      // 初始化引擎
      mHp.initEngine(new HippyEngine.EngineListener() {
        @Override
        public void onInitialized(HippyEngine.EngineInitStatus engineInitStatus, String msg) {
          if( L.DEBUG ) {
            L.logD("TIME_CONSUME 初始化引擎结束");
          }
          if (engineInitStatus == HippyEngine.EngineInitStatus.STATUS_ERR_DEVSERVER) {
            ToastUtils.showLong("连接测试服务失败");
          }
          // Only STATUS_OK leads to rendering. Any other status, including a dev-server failure,
          // is reported using its status value as the error code.
          if (engineInitStatus == HippyEngine.EngineInitStatus.STATUS_OK) {
            if( L.DEBUG ) {
              L.logD("onInitialized success");
            }
            // The view is built on the UI thread, because Android views must be created and
            // attached there.
            postWorkOnUI(() -> render());
          } else {
            L.logEF("onInitialized error: " + engineInitStatus + " " + msg);
            reportError(engineInitStatus.value());
          }
        }
      });
    }

    private void render() {
      if ( mHp == null ){
        return;
      }
      if( L.DEBUG ) {
        L.logD("TIME_CONSUME RENDER开始");
      }
      // 生成ROOTVIEW
      HippyRootView rootView = mHp.makeHippyView(MapperUtils.esMap2HpMap(mAppData.getArgs()),
              new HippyEngine.ModuleListener() {
                @Override
                public boolean onJsException(HippyJsException e) {
                  return false;
                }

                @Override
                public void onLoadCompleted(HippyEngine.ModuleLoadStatus moduleLoadStatus, String msg,
                                            HippyRootView hippyRootView) {
                  if( L.DEBUG ) {
                    L.logD("makeView, code:" + moduleLoadStatus + ",msg:" + msg);
                  }
                }
              });
      if( L.DEBUG ) {
        L.logD("TIME_CONSUME RENDER结束");
      }
      // 添加视图And启动
      if( L.DEBUG ) {
        L.logI("render!");
      }
      if ( this.rootView != null ) {
        // Replaces whatever the host container held with the new root view.
        this.rootView.removeAllViews();
        this.rootView.addView(rootView);
      }
      // Dropping the context and container means this work object no longer holds on to the
      // hosting screen.
      this.rootView = null;
      this.context = null;

      if ( mEsLoadCallback != null ) {
        mEsLoadCallback.onEsViewCreated(rootView);
      }
    }
  }


  /**
   * 恢复上一次文件
   */
  private void recoveryLast() {
    mCurrentAppFile = mLastAppFile;
    // Runtime directories are named after their zip plus ES_SUFFIX, so the cached package's
    // unpacked folder is found without unzipping again.
    mRuntimeDir = new File(mAppDir, mCurrentAppFile.getName() + ES_SUFFIX);
    prepareRuntime();
  }

  /**
   * 删除上一次文件
   */
  private void deleteLast() {
    if( mLastAppFile == null ){
      return;
    }
    if( mCurrentAppFile == null ){
      return;
    }
    // Same name means the running package is the cached one, so nothing is deleted.
    if( mLastAppFile.getName().equals(mCurrentAppFile.getName()) ){
      return;
    }
    if( L.DEBUG ) {
      L.logW("deleteLast:" + mLastAppFile.getName());
    }
    // Deletes both the old zip and its "_rt" folder.
    FileUtils.delete(mLastAppFile);
    File last = new File(mAppDir, mLastAppFile.getName() + ES_SUFFIX);
    FileUtils.delete(last);
  }

  /**
   * 解压或检查
   * @return
   */
  private boolean prepareRuntime() {
    if( L.DEBUG ) {
      L.logD("prepare rt");
    }
    // 是否已经解压完毕
    if (mRuntimeDir.exists() && makeResourceDir()) {
      return true;
    }
    // 校验
    File input;
    try {
      // 是否需要解密
      if ( mAppData.isUseEncrypt() ){
        // When encryption is on, both the MD5 check and the unzip use the restored temporary copy,
        // not the downloaded file.
        input = decryptAppFile();
      } else {
        input = mCurrentAppFile;
      }
    } catch (Exception e) {
      L.logEF("" + e.getMessage());
      reportError(-3000);
      return false;
    }
    String md5 = mAppData.getAppMd5();
    // An empty MD5 skips verification, as with bundled assets and custom paths. A mismatch deletes
    // the zip and the temp copy so the next launch downloads again.
    if ( !TextUtils.isEmpty(md5)){
      if( L.DEBUG ) {
        L.logD("md5 check...");
      }
      if( !md5.equalsIgnoreCase(EncryptUtils.encryptMD5File2String(input)) ) {
        L.logEF("md5 mismatch");
        // 删除脏文件
        FileUtils.delete(mCurrentAppFile);
        FileUtils.delete(input);
        reportError(-3001);
        return false;
      }
    }
    if( L.DEBUG ) {
      L.logD("unpack...");
    }
    // 解压
    try {
      ZipUtils.unzipFile(input, mRuntimeDir);
      if ( mAppData.isUseEncrypt() ){
        // The decrypted copy is only needed for unzipping, so it is removed afterwards.
        FileUtils.delete(input);
      }
      // Returns false without any report if neither index layout is present.
      return makeResourceDir();
    } catch (Exception e) {
      // 删除脏文件
      FileUtils.delete(mRuntimeDir);
      FileUtils.delete(mCurrentAppFile);
      L.logEF("prepare runtime dir err:" + e.getMessage());
      if(L.DEBUG) {
        e.printStackTrace();
      }
      reportError(-3002);
      return false;
    }
  }

  private File decryptAppFile() throws Exception {
    byte[] bytes = FileIOUtils.readFile2BytesByStream(mCurrentAppFile);
    // 首尾各100字节互换
    for (int i = 0; i < 100; i++) {
      byte current = bytes[i];
      bytes[i] = bytes[bytes.length - i - 1];
      bytes[bytes.length - i - 1] = current;
    }
    // The temp file sits beside the cached zip, named after it with ".tmp".
    File output = new File(mAppDir, mCurrentAppFile.getName() + ".tmp");
    FileIOUtils.writeFileFromBytesByChannel(output, bytes, false, false);
    return output;
  }

  /**
   * Accepts index.android.js either at the unpack root or inside an "android" subfolder, and
   * points mResourceDir at whichever holds it.
   */
  private boolean makeResourceDir() {
    // 检查目录是否正确
    if ((new File(mRuntimeDir, "index." + ES_RESOURCE + ".js")).exists()) {
      mResourceDir = mRuntimeDir;
      return true;
    } else if ((new File(mRuntimeDir, ES_RESOURCE + "/index." + ES_RESOURCE + ".js")).exists()) {
      // 也支持打包成android/index.android.js
      mResourceDir = new File(mRuntimeDir, ES_RESOURCE);
      return true;
    }
    return false;
  }

  private String makeRequestParams(Map<String,String> appMsg) {
    Map<String, String> deviceInfo = EsContext.get().getDeviceInfo();
    // Adds the channel as "source" to the device info map, then nests the package name and version
    // under "client", e.g. {...device fields, "source": channel, "client": {"es_package": ...,
    // "es_package_ver": ...}}.
    deviceInfo.put("source", EsContext.get().getAppChannel());
    JsonElement requestTree = EsContext.get().getGson().toJsonTree(deviceInfo);
    requestTree.getAsJsonObject().add("client", EsContext.get().getGson().toJsonTree(appMsg));
    return requestTree.toString();
  }


  private void reportError(int code) {
    // Pending work is removed before the callback is told the code, and a null callback after quit
    // gets nothing.
    removeAllWork();
    IEsActivityProxy.LoadCallback callback = mEsLoadCallback;
    if ( callback != null ){
      callback.onError(code);
    }
  }

  /**
   * 获取ES包资源目录，
   * @return
   */
  public File getAppResourceDir() {
    return mResourceDir;
  }

  /**
   * 发送ui事件
   *
   * @param id
   * @param event
   * @param params
   */
  public void sendUIEvent(int id, String event, Object params) {
    try {
      if (mHp != null) {
        mHp.sendUIEvent(id, event, params);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 发送自定义事件
   *
   * @param eventName
   * @param params
   */
  public void sendNativeEvent(String eventName, Object params) {
    try {
      if (mHp != null) {
        mHp.sendNativeEvent(eventName, params);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * 处理返回事件
   *
   * @param callback
   * @return
   */
  public boolean onBackPressed(EsEmptyCallback callback) {
    if ( mHp != null ) {
      // Returns false when there is no engine, so the caller handles back itself.
      return mHp.onBackPressed(() -> callback.onCallback());
    }

    return false;
  }

  /**
   * 恢复
   */
  public void onResume() {
    if (mHp != null) {
      mHp.onResume();
    }
  }

  /**
   * 暂停
   */
  public void onPause() {
    if (mHp != null) {
      mHp.onPause();
    }
  }

  @Override
  public boolean quit() {
    L.logDF("quit");
    // 正在执行的任务结束后再重置
    removeAllWork();
    postWork(this::resetTask);
    if( mHp != null ) {
      // The engine is destroyed right away on the calling thread, while the file state is cleared
      // later by resetTask.
      mHp.onDestroy();
    }
    mHp = null;
    mEsLoadCallback = null;
    return super.quitSafely();
  }

  /**
   * After this, getEsData returns null and the file fields cannot be used again.
   */
  private void resetTask() {
    removeAllWork();
    mAppData = null;
    mResourceDir = null;
    mRuntimeDir = null;
    mLastAppFile = null;
    mCurrentAppFile = null;
    mAppDir = null;
  }

  public void onDestroy() {
    quit();
  }

  public IHippyManager getEngine() {
    return mHp;
  }

  public EsData getEsData() {
    return mAppData;
  }

  public IEsActivityProxy.LoadCallback getEsLoadCallback() {
    return mEsLoadCallback;
  }

  public interface OnRenderCallback {
    void onRender();
  }

  public void dispatchKeyEvent(KeyEvent event) {
    // Forwards action, key code and repeat count to the script side as a "DispatchKeyEvent" native
    // event.
    EsMap params = new EsMap();
    params.pushInt("action", event.getAction());
    params.pushInt("keyCode", event.getKeyCode());
    params.pushInt("keyRepeat", event.getRepeatCount());
    try {
      sendNativeEvent("DispatchKeyEvent", params);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if ( L.DEBUG ) {
      L.logD("onDispatchKeyEvent " + params);
    }
  }

  /**
   * True when assets mode is set, or when the "eslocal" asset folder has at least one entry; a
   * failed listing counts as false.
   */
  private boolean useAssetsLocal() {
    if ( mAppData.isUseAssets() ) {
      return true;
    }

    try {
      String[] infos = EsContext.get().getContext().getAssets().list("eslocal");
      return infos != null && infos.length > 0;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return false;
  }
}
