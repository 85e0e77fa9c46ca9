package us.zoom.template;

import java.util.Map;

/**
 * 模板节点接口，为模板节点提供一个公用方法，main 是模板内容变量的集合
 * render(Map<String, String> main)，用于获取该节点变量拼接的内容
 */
interface TemplateNode {
    /**
     * main may be null; every implementation then treats each variable as missing.
     */
    String render(Map<String, String> main);
}
