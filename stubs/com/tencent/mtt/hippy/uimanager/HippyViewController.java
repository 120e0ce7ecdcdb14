// Stand-in for the Hippy UI library (a TV variant no registry serves): it runs no JavaScript and draws nothing.
package com.tencent.mtt.hippy.uimanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.HippyInstanceContext;
import com.tencent.mtt.hippy.HippyRootView;
import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.dom.node.StyleNode;
import com.tencent.mtt.hippy.modules.Promise;

import java.util.HashMap;

public abstract class HippyViewController<T extends View> {
    public static class CacheMap extends HashMap<String, View> {
    }

    protected abstract T createViewImpl(Context context);

    protected T createViewImpl(Context context, HippyMap props) {
        return createViewImpl(context);
    }

    public void setCustomProp(View view, String propName, Object propValue) {}

    public void dispatchFunction(View view, String functionName, HippyArray value) {}

    public void dispatchFunction(View view, String functionName, HippyArray value, Promise promise) {}

    public boolean invokePropMethodForPending(View view, String propName, Object propValue) {
        return false;
    }

    public void onViewDestroy(View view) {}

    public void setCacheViewsPool(CacheMap cacheViewsPool) {}

    public T createView(HippyRootView rootView, int id, HippyEngineContext context, String className, HippyMap props) {
        T view = createViewImpl(rootView.getContext(), props);
        view.setId(id);
        return view;
    }

    protected void onCreateViewByCache(View instance, String className, HippyMap initProps) {}

    public void onAfterCreateView(View view, HippyMap props) {}

    public void onAfterUpdateProps(View view) {}

    protected void updateExtra(View hostView, Object object) {}

    protected StyleNode createNode(boolean isLazyLoad, int id) {
        return new StyleNode();
    }

    protected StyleNode createNode(boolean isLazyLoad) {
        return new StyleNode();
    }

    public void updateLayout(int id, int left, int top, int width, int height, ControllerRegistry registry) {}

    protected boolean shouldInterceptLayout(View view, int left, int top, int width, int height) {
        return false;
    }

    protected boolean handleGestureBySelf() {
        return false;
    }

    public void setTransform(View view, HippyArray arr) {}

    public void setLayoutInfo(View view, HippyArray array) {}

    public void setAccessibilityLabel(View view, String desc) {}

    public void setZIndex(View view, int value) {}

    /**
     * setBackground does nothing in this stub, whereas Hippy's view controller sets the given
     * color as the view's background color.
     */
    public void setBackground(View view, int color) {}

    /**
     * setOpacity does nothing in this stub, whereas Hippy's view controller applies the value to
     * the view as its alpha.
     */
    public void setOpacity(View view, float opacity) {}

    public void setBorderRadius(View view, float radius) {}

    public void setTopLeftBorderRadius(View view, float radius) {}

    public void setTopRightBorderRadius(View view, float radius) {}

    public void setBottomRightBorderRadius(View view, float radius) {}

    public void setBottomLeftBorderRadius(View view, float radius) {}

    public void setBorderWidth(View view, float width) {}

    public void setNextFocusDownId(View view, int nextDownId) {}

    public void setNextFocusUpId(View view, int nextUpId) {}

    public void setNextFocusLeftId(View view, int nextLeftId) {}

    public void setNextFocusRightId(View view, int nextRightId) {}

    public void setFocusable(View view, boolean focusable) {}

    public void requestFocus(View view, boolean direction) {}

    public void requestFocusFromTouch(View view, boolean direction) {}

    public void requestFocusDirectly(View view, boolean direction) {}

    public void onFocusChange(View view, boolean focus) {}

    public void setLinearGradient(View target, HippyMap data) {}

    public void setShadowOffset(View view, HippyMap offsetMap) {}

    public void setShadowOffsetX(View view, float offx) {}

    public void setShadowOffsetY(View view, float offy) {}

    public void setShadowOpacity(View view, float opacity) {}

    public void setShadowRadius(View view, float radius) {}

    public void setShadowSpread(View view, float spread) {}

    public void setShadowColor(View view, int color) {}

    public void setLeftBorderWidth(View view, float width) {}

    public void setTopBorderWidth(View view, float width) {}

    public void setRightBorderWidth(View view, float width) {}

    public void setBottomBorderWidth(View view, float width) {}

    public void setBorderColor(View view, int color) {}

    public void setBorderLeftColor(View view, int color) {}

    public void setBorderTopWidth(View view, int width) {}

    public void setBorderRightWidth(View view, int width) {}

    public void setBorderBottomWidth(View view, int width) {}

    public void setClickable(View view, boolean clickable) {}

    public void setLongClickable(View view, boolean longClickable) {}

    public void setPressInable(View view, boolean pressInAble) {}

    public void setPressOutable(View view, boolean pressOutAble) {}

    public void setTouchDownHandle(View view, boolean handle) {}

    public void setTouchMoveHandle(View view, boolean handle) {}

    public void setTouchEndHandle(View view, boolean handle) {}

    public void setTouchCancelHandle(View view, boolean handle) {}

    public void setAttachedToWindowHandle(View view, boolean handle) {}

    public void setDetachedFromWindowHandle(View view, boolean handle) {}

    public void setRenderToHardwareTexture(View view, boolean toHardwareTexture) {}

    protected void setGestureType(View view, String type, boolean enable) {}

    public RenderNode createRenderNode(int id, HippyMap props, String className, HippyRootView hippyRootView, ControllerManager controllerManager, boolean lazy) {
        return new RenderNode();
    }

    public void onBatchComplete(View view) {}

    protected void deleteChild(ViewGroup parentView, View childView) {
        parentView.removeView(childView);
    }

    protected void deleteChild(ViewGroup parentView, View childView, int index) {
        parentView.removeView(childView);
    }

    public void onBeforeViewDestroy(View view) {}

    protected void addView(ViewGroup parentView, View childView, int index) {
        parentView.addView(childView, index);
    }

    protected void onManageChildComplete(View parent) {}

    public int getChildCount(View view) {
        return view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() : 0;
    }

    public View getChildAt(View view, int index) {
        return view instanceof ViewGroup ? ((ViewGroup) view).getChildAt(index) : null;
    }

    public void setFocusScale(View view, float scale) {}

    public void setClipToPadding(View view, boolean clipByPadding) {}

    public void setClip(View view, boolean manually) {}

    public void setClipBounds(View view, HippyMap rect) {}

    public void setPadding(View view, HippyMap data) {}

    public void setDescendantFocusability(View view, int flag) {}

    public void steNextFocusName(View view, HippyMap data) {}

    public void setBringFocusChildToFront(View view, boolean front) {}

    public void setDuplicateParentStateEnabled(View view, boolean enabled) {}

    public void setDuplicateParentStateEnabled(View view) {}

    public void setDispatchChildFocusEvent(View view, boolean flag) {}

    public void setBlockRoot(View root, boolean blockRoot) {}

    public void setFocusColor(View view, int color) {}

    public void selectColor(View view, int color) {}

    public void setColor(View view, int color) {}

    public void setBlockFocusDirectionsOnFail(View view, HippyArray data) {}

    public void setSelected(View view, boolean selected) {}

    public void setSelectState(View view, boolean select) {}

    public void setRelayoutAfterAttach(View view, boolean relayout) {}

    public void setCacheType(View view, String type) {}

    public void setCacheMax(View view, HippyArray arr) {}

    public void setRecycleOnDetach(View view, boolean recycleOnDetach) {}

    public void setVisible(View view, boolean visible) {}

    public void setVisibility(View view, String visibility) {}

    public void setLayerType(View view, String type) {}

    protected String getInnerPath(HippyInstanceContext context, String originPath) {
        return originPath;
    }

    public void setTranslate(View view, HippyArray arr) {}

    public void setSize(View view, HippyArray size) {}
}
