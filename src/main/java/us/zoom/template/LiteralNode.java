/*
 * Template node that ignores the variable map and always renders the fixed text given at
 * construction.
 */
package us.zoom.template;

import java.util.Map;

/**
 * 模板普通节点，直接返回固定的文本内容
 */
class LiteralNode implements TemplateNode {
    private String value;

    public LiteralNode(String value) {
        this.value = value;
    }

    @Override
    public String render(Map<String, String> main) {
        return value;
    }

}
