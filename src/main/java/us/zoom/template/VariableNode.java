/*
 * Template node that substitutes one named variable from the map and treats a null map as having
 * no variables.
 */
package us.zoom.template;

import java.util.Map;

/**
 * 模板变量节点，从变量集合中获取对应变量的内容
 * 找不到变量时原样返回${name}
 */
class VariableNode implements TemplateNode {
    private String name;

    public VariableNode(String name) {
        this.name = name;
    }

    @Override
    public String render(Map<String, String> main) {
        String value = main == null ? null : main.get(name);
        String ret;
        // Only a missing or null value keeps "${name}" in the output; an empty string value
        // renders as empty.
        if (value == null) {
            ret = "${" + name + "}";
        } else {
            ret = value;
        }
        return ret;
    }

}
