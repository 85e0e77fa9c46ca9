/*
 * Stores a label and an index passed through its setters, as a ContentItem.
 */
package us.zoom.sdk;

final class RendererConfig  implements ContentItem {

    private String label;
    private int index;

    public void setLabel(String title) {
        this.label = title;
    }

    public void setIndex(int order) {
        this.index = order;
    }
}
