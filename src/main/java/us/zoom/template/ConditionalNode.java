/*
 * Template node that renders one of two sections based on a variable's value; a leading "!" on the
 * key inverts the choice.
 */
package us.zoom.template;

import java.util.Map;

/**
 * 条件模板节点，根据变量的内容选择返回的内容
 * 变量名以 ! 开头时条件翻转
 */
class ConditionalNode implements TemplateNode {
    //变量名
    private String key;
    //变量内容为true时返回的内容
    private TemplateSection trueNode;
    //变量内容为false或者为空时返回的内容
    private TemplateSection falseNode;
    //此条件是否翻转
    private boolean negated = false;

    public ConditionalNode(String key, TemplateSection trueNode,
                           TemplateSection falseNode) {
        if (key.startsWith("!")) {
            this.negated = true;
            // Only the first "!" is stripped, so "!!x" negates a lookup of the key "!x".
            this.key = key.substring(1);
        } else {
            this.key = key;
        }
        this.trueNode = trueNode;
        this.falseNode = falseNode;
    }

    @Override
    public String render(Map<String, String> main) {
        String value = main == null ? null : main.get(key);
        // Any present value except the exact, case-sensitive string "false" counts as true. For
        // example, key "!flag" with flag="false" gives b=false, negation makes it true, and
        // trueNode renders.
        boolean b = value != null && !"false".equals(value);
        if (negated) {
            b = !b;
        }
        if (b) {
            return trueNode.render(main);
        } else if (falseNode != null) {
            return falseNode.render(main);
        } else {
            return "";
        }
    }
}
