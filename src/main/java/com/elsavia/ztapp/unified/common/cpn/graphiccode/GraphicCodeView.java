/*
 * Marker interface that adds nothing beyond the click-listener registration it inherits.
 */
package com.elsavia.ztapp.unified.common.cpn.graphiccode;

public interface GraphicCodeView extends ClickGraphicCodeHost {

}
