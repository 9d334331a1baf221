package com.syronor.game.blackjack.model.utils;

import com.syronor.game.blackjack.model.Card;

import java.util.ArrayList;
import java.util.List;

public class RuleUtils {
    /**
     * Returns one total, or two (low, high) when an ace can count as 11 without passing 21.
     */
    public static List<Integer> getPossibleSums(List<Card> cards) {
        List<Card> nonAces = new ArrayList<Card>();
        List<Card> aces = new ArrayList<Card>();

        //separate all aces from non-aces
        int nonAcesSum = 0;
        for(int i = 0; i < cards.size(); i++) {
            if(cards.get(i).getValue() != 1) {
                nonAces.add(cards.get(i));
                //face cards count as 10
                nonAcesSum += Math.min(10, cards.get(i).getValue());
            } else {
                aces.add(cards.get(i));
            }
        }

        List<Integer> valuePossibilities = new ArrayList<Integer>();
        // An empty list also lands here and yields [0].
        if(aces.size() == 0) {
            //If no ace at all, only one value for sum
            valuePossibilities.add(nonAcesSum);
        } else if(nonAcesSum > 10) {
            // if non-aces' sum is greater than 10 which means that no ace should
            // be valued as 11. All aces are 1.
            valuePossibilities.add(aces.size() + nonAcesSum);
        } else if(nonAcesSum == 10) {
            //If non aces' sum is 10, 1 ace makes 10 + 11 = 21; with more aces all are 1
            valuePossibilities.add(aces.size() == 1 ? 21 : aces.size() + nonAcesSum);
        } else {
            // if non-aces' sum is less than 10 which means that one ace may or may not
            // be valued as 11. Aces are either 1 or 11.
            // 1st possibility: all aces are 1
            valuePossibilities.add(aces.size() + nonAcesSum);

            // 2nd possibility: 1 ace is 11 and other aces are 1, unless that passes 21
            if(aces.size() + nonAcesSum + 10 <= 21) {
                valuePossibilities.add(aces.size() + nonAcesSum + 10);
            }
        }

        return valuePossibilities;
    }
}
