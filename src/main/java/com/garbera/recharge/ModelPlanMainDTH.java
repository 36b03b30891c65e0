/*
 * Groups ModelPlanSubDTH plans under a category. The list given to setPlandetails is held as that
 * same object, and both fields are null until set.
 */
package com.garbera.recharge;

import java.util.List;

public class ModelPlanMainDTH {
    private String category;
    private List<ModelPlanSubDTH> plandetails;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<ModelPlanSubDTH> getPlandetails() {
        return plandetails;
    }

    public void setPlandetails(List<ModelPlanSubDTH> plandetails) {
        this.plandetails = plandetails;
    }
}
