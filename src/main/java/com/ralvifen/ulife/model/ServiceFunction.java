/*
 * Describes one service entry by title, icon, target and optional subtitle plus an int id, all set
 * through constructors or setters with no other behavior.
 */
package com.ralvifen.ulife.model;

public class ServiceFunction {

    private String funcTitle;//功能名称
    private String funcIcon;//功能图标
    private String target;//功能跳转位置

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Neither constructor sets this, so it stays 0 until setId is called.
     */
    private int id;

    public ServiceFunction() {
    }

    /**
     * Leaves id at 0 and subFuncTitle null; set those afterward if they are needed.
     */
    public ServiceFunction(String funcTitle, String funcIcon, String target) {
        this.funcTitle = funcTitle;
        this.funcIcon = funcIcon;
        this.target = target;
    }

    public String getSubFuncTitle() {
        return subFuncTitle;
    }

    public void setSubFuncTitle(String subFuncTitle) {
        this.subFuncTitle = subFuncTitle;
    }

    private String subFuncTitle;

    public String getFuncTitle() {
        return funcTitle;
    }

    public void setFuncTitle(String funcTitle) {
        this.funcTitle = funcTitle;
    }

    public String getFuncIcon() {
        return funcIcon;
    }

    public void setFuncIcon(String funcIcon) {
        this.funcIcon = funcIcon;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
