/*
 * Plain JUnit checks on FakeDB draws, each reduced to its sound id's offset from a1_silence_001.
 * The first test expects offsets under 176 for the first ten questions of every fresh launch, then
 * a wider pool as sAskedQuestions grows; the second expects no offset to recur within ten draws.
 */
package com.solberel.ml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FakeDBTest {

    /** Each entry's sound sits at its own position in the list. */
    private int draw(FakeDB db) {
        return db.getRandomMessage().sound_id - R.raw.a1_silence_001;
    }

    @Test
    public void answersOpenInBlocksAsQuestionsAreAsked() {
        FakeDB db = null;
        for (int launch = 0; launch < 20; launch++) {
            FakeDB.sAskedQuestions = 0;
            db = new FakeDB();
            for (int asked = 0; asked < 10; asked++) {
                assertTrue(draw(db) < 176);
            }
        }
        int highest = 0;
        for (int asked = 10; asked < 5000; asked++) {
            // For example, the 20th question may reach offset 197, and from the 25th onward up to
            // 207.
            int bound = asked < 15 ? 185 : asked < 25 ? 198 : 208;
            int index = draw(db);
            assertTrue(asked + ": " + index, index < bound);
            highest = Math.max(highest, index);
        }
        assertEquals(207, highest);
    }

    @Test
    public void noAnswerRepeatsWithinTenDraws() {
        FakeDB db = new FakeDB();
        List<Integer> drawn = new ArrayList<Integer>();
        for (int n = 0; n < 2000; n++) {
            int index = draw(db);
            // The window holds the ten previous draws, fewer at the start.
            assertFalse(drawn.subList(Math.max(0, n - 10), n).contains(index));
            drawn.add(index);
        }
    }
}
