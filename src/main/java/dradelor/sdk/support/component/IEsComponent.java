/*
 * Contract for a custom native view: create it from initial params, run named functions on it that
 * answer through a promise, and release it in destroy.
 */
package dradelor.sdk.support.component;

import android.content.Context;
import android.view.View;

import dradelor.sdk.support.EsPromise;
import dradelor.sdk.support.args.EsArray;
import dradelor.sdk.support.args.EsMap;

public interface IEsComponent {
    View createView(Context context, EsMap params);

    void dispatchFunction(View view, String functionName, EsArray params, EsPromise promise);

    void destroy(View view);
}
