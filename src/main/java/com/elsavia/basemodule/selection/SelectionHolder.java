package com.elsavia.basemodule.selection;

/**
 * 单例模式
 */
public class SelectionHolder {
    public static SelectionHolder instance;

    private SelectionHolder() {
    }
    /**
     * Creates the single shared holder on the first call; later calls return that same object.
     */
    public static SelectionHolder getInstance(){
        if(instance == null){
            instance = new SelectionHolder();
            return instance;
        }
        return  instance;
    }

    public  int selectedIndex = -1;  // 默认没有选中任何条目

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }
}
