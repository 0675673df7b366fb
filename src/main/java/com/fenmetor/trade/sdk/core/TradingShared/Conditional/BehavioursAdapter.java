package com.fenmetor.trade.sdk.core.TradingShared.Conditional;

import java.util.ArrayList;
import java.util.List;

/**
 * The conditional behaviours of a received order as SDK objects: a list built from the MIX
 * behaviours, each with its conditions. This is the reverse of Order.processBehaviourList, so the
 * MIX condition field comes back as the condition type (and as the condition).
 */
public class BehavioursAdapter extends ArrayList<ConditionalBehaviour> {

    public BehavioursAdapter(List<com.fenmetor.mtr.mix.beans.ConditionalBehaviour> behaviours) {
        // A null list gives an empty adapter rather than an exception.
        if (behaviours == null) {
            return;
        }
        // Behaviours are added in the order the MIX list gives them.
        for (com.fenmetor.mtr.mix.beans.ConditionalBehaviour mixBehaviour : behaviours) {
            ConditionalBehaviour behaviour = new ConditionalBehaviour();
            behaviour.setExpireTime(mixBehaviour.getExpireTime());
            behaviour.setConditionStatus(mixBehaviour.getConditionStatus());
            behaviour.setConditionStartTime(mixBehaviour.getConditionStartTime());
            behaviour.setConditionCategory(mixBehaviour.getConditionCategory());
            behaviour.setConditionType(mixBehaviour.getConditionType());
            // Each behaviour gets its own new list, so no two behaviours share a conditions list.
            ArrayList<Condition> conditions = new ArrayList<Condition>();
            // Null MIX conditions give an empty list, never null. getConditions on a built
            // behaviour is therefore always safe to iterate.
            if (mixBehaviour.getConditions() != null) {
                for (com.fenmetor.mtr.mix.beans.Condition mixCondition : mixBehaviour.getConditions()) {
                    Condition condition = new Condition();
                    condition.setConditionParameter(mixCondition.getConditionParameter());
                    condition.setOperator(mixCondition.getOperator());
                    condition.setConditionValue(mixCondition.getConditionValue());
                    condition.setConditionCode(mixCondition.getConditionCode());
                    condition.setConditionType(mixCondition.getCondition());
                    condition.setCondition(mixCondition.getCondition());
                    condition.setExpireDate(mixCondition.getExpireDate());
                    // The condition takes the status of the behaviour that owns it. All conditions
                    // of one behaviour therefore share that status.
                    condition.setConditionStatus(mixBehaviour.getConditionStatus());
                    conditions.add(condition);
                }
            }
            behaviour.setConditions(conditions);
            add(behaviour);
        }
    }
}
