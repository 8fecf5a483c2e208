package app.galbevo.luckywukong.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The dates that have 4D results, as yyyy-MM-dd.
 */
public class Date4D implements Serializable {

    private List<String> results;

    public List<String> getResults() {
        return results;
    }
}
