/*
 * Resolves the es folder inside the app's private files directory, without creating it.
 */
package dradelor.sdk.core.internal;

import java.io.File;

public class Constants {
    public static File getVueDir() {
        return new File(EsContext.get().getContext().getFilesDir(), "es");
    }
}
