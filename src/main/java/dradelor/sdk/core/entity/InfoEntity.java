/*
 * Payload with a package value and its md5, filled by Gson from JSON keys of the same names.
 */
package dradelor.sdk.core.entity;

public class InfoEntity {
    public String tvpackage;
    public String tvpackagemd5;
}
