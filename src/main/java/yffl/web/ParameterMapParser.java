/*
 * Adapts a map from parameter names to String arrays to PropertyParser: a name yields its single
 * value, null when absent or empty, and IllegalArgumentException when several values exist.
 */
package yffl.web;

import java.util.Map;

import yffl.util.PropertyParser;

public class ParameterMapParser extends PropertyParser {

    private final Map parameterMap;

    public String getProperty(String propertyName) {
        String[] values = (String[])parameterMap.get(propertyName);
        if (values == null || values.length == 0)
            return null;
        else if (values.length > 1)
            throw new IllegalArgumentException("multiple values for " + propertyName);
        else
            return values[0];
    }



    public ParameterMapParser(Map parameterMap) {
        this.parameterMap = parameterMap;
    }

}
