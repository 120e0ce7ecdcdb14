/*
 * Untyped list for SDK arguments; being a distinct type lets converters tell it apart from other
 * lists.
 */
package dradelor.sdk.support.args;

import java.util.ArrayList;

public class EsArray extends ArrayList<Object> {
}
