/*
 * Wraps a status string and a list of ranking rows, each row holding an icon string and a player
 * string. The outer object stores and returns the list it is given without copying or checking it.
 */
package app.galbevo.luckywukong.entities;

import java.io.Serializable;
import java.util.List;

public class RankingEntity implements Serializable {

    private String status;
    private List<rankingList> rankingList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<RankingEntity.rankingList> getRankingList() {
        return rankingList;
    }

    public void setRankingList(List<RankingEntity.rankingList> rankingList) {
        this.rankingList = rankingList;
    }

    /**
     * rankingList is a non-static inner class, so every row keeps a hidden reference to the
     * RankingEntity that created it. Serializing a row also serializes that outer object.
     */
    public class rankingList implements Serializable {
        String RankIcon;

        String Player;

        public String getRankIcon() {
            return RankIcon;
        }

        public void setRankIcon(String RankIcon) {
        }


        public String getPlayer() {
            return Player;
        }

        public void setPlayer(String player) {
            Player = player;
        }
    }
}
