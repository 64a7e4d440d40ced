/*
 * Plain JUnit checks of AdPosConfig parsing. They cover the weighted draw over type_list, the
 * clamping of pop_prob, and when an ad position counts as allowed. The String constructor is
 * checked to give a config with one fixed type.
 */
package ad.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class AdPosConfigTest {

    @Test
    public void typesAreDrawnByTheirWeights() throws Exception {
        // Weights 0, 3 and 1 mean "often" should win three draws in four and "never" should not
        // appear at all.
        AdPosConfig config = new AdPosConfig(new JSONObject("{\"pop_prob\":150,\"type_list\":["
                + "{\"type\":\"never\",\"percent\":0},{\"type\":\"often\",\"percent\":3},{\"type\":\"rare\",\"percent\":1}]}"));
        Map<String, Integer> seen = new HashMap<>();
        for (int i = 0; i < 2000; i++) {
            seen.merge(config.pickAdType().getType(), 1, Integer::sum);
        }
        assertFalse(seen.containsKey("never"));
        int often = seen.get("often");
        int rare = seen.get("rare");
        // The expected split is about 1500 to 500 over 2000 draws; the bounds 2x and 4x leave room
        // for random spread.
        assertTrue(often > 2 * rare && often < 4 * rare);
        // A pop_prob of 150 is clamped to 100.
        assertEquals(100, config.popProbability);
        assertTrue(config.isAdAllowed());
    }

    @Test
    public void switchOffOrEmptyListIsNotAllowed() throws Exception {
        // switch 0 turns the position off even though its list has a type.
        assertFalse(new AdPosConfig(new JSONObject("{\"switch\":0,\"type_list\":[{\"type\":\"feed\",\"percent\":1}]}")).isAdAllowed());
        // With the switch on but no type_list there is nothing to draw, so the position is not
        // allowed.
        assertFalse(new AdPosConfig(new JSONObject("{\"switch\":1}")).isAdAllowed());
        // A config built from one type name always draws that type.
        assertEquals("feed", new AdPosConfig("feed").pickAdType().getType());
    }
}
