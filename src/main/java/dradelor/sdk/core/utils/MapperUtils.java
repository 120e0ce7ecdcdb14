/*
 * Converts nested data in both directions between the engine's HippyMap/HippyArray and the SDK's
 * EsMap/EsArray, recursing into maps and arrays found inside values. Every other value, strings
 * and numbers included, passes through as the same object. A null top-level map or array maps to
 * null.
 */
package dradelor.sdk.core.utils;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;

import dradelor.sdk.support.args.EsArray;
import dradelor.sdk.support.args.EsMap;

import java.util.List;
import java.util.Map;

public class MapperUtils {
    public static EsMap hpMap2EsMap(HippyMap map) {
        if (map == null) return null;
        EsMap esMap = new EsMap();
        // Keys are kept as they are; e.g. {a:{b:[1]}} becomes an EsMap whose a is an EsMap holding
        // b as an EsArray [1].
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            esMap.put(entry.getKey(), tryMapperHpData2EsData(entry.getValue()));
        }
        return esMap;
    }

    public static EsArray hpArray2EsArray(HippyArray array) {
        if (array == null) return null;
        EsArray esArray = new EsArray();
        for (Object value : array) {
            esArray.add(tryMapperHpData2EsData(value));
        }
        return esArray;
    }

    public static Object tryMapperHpData2EsData(Object value) {
        if (value instanceof HippyMap) {
            return hpMap2EsMap((HippyMap) value);
        } else if (value instanceof HippyArray) {
            return hpArray2EsArray((HippyArray) value);
        }
        return value;
    }

    public static HippyMap esMap2HpMap(EsMap map) {
        if (map == null) return null;
        HippyMap hpMap = new HippyMap();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            hpMap.put(entry.getKey(), esData2HpData(entry.getValue()));
        }
        return hpMap;
    }

    /**
     * Arrays have no public converter in this direction, so they are rebuilt inline; a null
     * element stays null because it matches neither type.
     */
    private static Object esData2HpData(Object value) {
        if (value instanceof EsMap) {
            return esMap2HpMap((EsMap) value);
        } else if (value instanceof EsArray) {
            HippyArray array = new HippyArray();
            // EsArray is an ArrayList, so the cast to List only widens the type.
            for (Object item : (List<?>) value) {
                array.add(esData2HpData(item));
            }
            return array;
        }
        return value;
    }
}
