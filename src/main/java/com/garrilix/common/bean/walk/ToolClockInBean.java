package com.garrilix.common.bean.walk;

/**
 * One clock-in task. type: 0 not clocked in today, 1 clocked in today, 2 the add tile of the list.
 * edit marks a row in edit mode on the list page and the selected icon on the create page.
 */
public class ToolClockInBean {
    private int id;
    private int type;
    private int iconRes;
    private String title;
    private int countDay;
    private String date;
    private boolean edit;

    public ToolClockInBean() {
    }

    public ToolClockInBean(int id, int iconRes, String title, int countDay, String date) {
        this.id = id;
        this.iconRes = iconRes;
        this.title = title;
        this.countDay = countDay;
        this.date = date;
    }

    public ToolClockInBean(int iconRes, boolean edit) {
        this.iconRes = iconRes;
        this.edit = edit;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCountDay() {
        return countDay;
    }

    public void setCountDay(int countDay) {
        this.countDay = countDay;
    }

    public String getDate() {
        return date;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
