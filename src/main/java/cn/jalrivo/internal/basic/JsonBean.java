/*
 * Converts a subclass's public instance fields to and from org.json objects by reflection. toJson
 * walks the fields through fillJsonObj and nests any JsonBean-valued field as a child object;
 * fromJsonObj restores only int, long, boolean and String fields.
 */
package cn.jalrivo.internal.basic;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

/**
 * 以public实例字段与JSON互转的数据基类
 */
public abstract class JsonBean {

    /**
     * @return public实例字段组成的JSON对象字符串, null字段不输出
     */
    public String toJson() {
        JSONObject obj = new JSONObject();
        fillJsonObj(this, obj);
        return obj.toString();
    }

    /**
     * 将bean的public实例字段填入obj, JsonBean字段作为嵌套对象
     */
    public static void fillJsonObj(Object bean, JSONObject obj) {
        // getFields includes inherited public fields and gives no fixed order, so key order in the
        // output is not fixed.
        for (Field field : bean.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(bean);
                if (value instanceof JsonBean) {
                    JSONObject child = new JSONObject();
                    fillJsonObj(value, child);
                    value = child;
                }
                // putOpt does nothing for a null value, which is how null fields stay out of the
                // output.
                obj.putOpt(field.getName(), value);
            } catch (Exception e) {
                // A field that cannot be read or put is logged and skipped; the remaining fields
                // are still written.
                e.printStackTrace();
            }
        }
    }

    /**
     * 从JSON对象还原public实例字段, 嵌套对象由子类自行处理
     */
    public void fromJsonObj(JSONObject obj) {
        for (Field field : getClass().getFields()) {
            String name = field.getName();
            Class<?> type = field.getType();
            // A key missing from obj leaves the field's current value, so values already set by
            // the subclass remain.
            if (Modifier.isStatic(field.getModifiers()) || !obj.has(name)) {
                continue;
            }
            try {
                if (type == int.class) {
                    field.setInt(this, obj.optInt(name));
                } else if (type == long.class) {
                    field.setLong(this, obj.optLong(name));
                } else if (type == boolean.class) {
                    field.setBoolean(this, obj.optBoolean(name));
                } else if (type == String.class) {
                    field.set(this, obj.optString(name));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
