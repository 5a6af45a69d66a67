/*
 * Carries one boolean flag, lastYear, which is false until set.
 */
package com.alvonix.accounting.model.vo.budget;

public class CheckLastYearVo {
    private boolean lastYear;

    public boolean isLastYear() {
        return lastYear;
    }

    public void setLastYear(boolean lastYear) {
        this.lastYear = lastYear;
    }
}
