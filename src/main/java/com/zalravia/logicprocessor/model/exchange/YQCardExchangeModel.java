/*
 * Holds the card/exchange response: one nested RewardsBean that carries an id, a name and a list
 * of YQReward entries. Every member is a plain getter or setter with no logic.
 */
package com.zalravia.logicprocessor.model.exchange;

import com.zalravia.logicprocessor.model.common.YQReward;

import java.util.ArrayList;

public class YQCardExchangeModel {
    private YQCardExchangeModel.RewardsBean rewards;

    public YQCardExchangeModel.RewardsBean getRewards() {
        return rewards;
    }

    public void setRewards(YQCardExchangeModel.RewardsBean rewards) {
        this.rewards = rewards;
    }

    public static class RewardsBean {
        private int id;
        private String name;
        /**
         * This inner list is separate from the outer rewards field, which holds the whole
         * RewardsBean. It stays null unless parsing or a setter fills it, and the getter returns
         * it unchanged.
         */
        private ArrayList<YQReward> rewards;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList<YQReward> getRewards() {
            return rewards;
        }

        public void setRewards(ArrayList<YQReward> rewards) {
            this.rewards = rewards;
        }
    }

}
