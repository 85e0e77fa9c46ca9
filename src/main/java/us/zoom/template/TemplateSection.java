/*
 * A composite node that renders each child in list order with the same value map and joins the
 * outputs, so an empty list renders as "".
 */
package us.zoom.template;

import java.util.List;
import java.util.Map;

/**
 * A run of template nodes, rendered one after the other.
 */
class TemplateSection implements TemplateNode {
    private List<TemplateNode> nodes;

    /**
     * Keeps the caller's list itself, so later changes to that list show up in the next render.
     */
    public TemplateSection(List<TemplateNode> nodes) {
        this.nodes = nodes;
    }

    @Override
    public String render(Map<String, String> main) {
        StringBuilder sb = new StringBuilder();
        for (TemplateNode node : nodes) {
            sb.append(node.render(main));
        }
        return sb.toString();
    }
}
