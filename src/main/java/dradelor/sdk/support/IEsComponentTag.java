/*
 * Marker interface with no methods; implementing it only tags a type.
 */
package dradelor.sdk.support;

public interface IEsComponentTag {
}
