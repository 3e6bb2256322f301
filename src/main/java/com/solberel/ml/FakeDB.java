/*
 * Holds a fixed, ordered list of answer entries, each a message text paired with a sound id, and
 * hands out one at random per call to getRandomMessage. The constructor fills the list once
 * through setupDB. Each draw then picks an index below MAX_RANGE, rejects any of this instance's
 * ten most recent picks, and records the pick. A static question counter, shared across instances,
 * widens MAX_RANGE at three counts so later questions reach entries further down the list. The
 * order of the adds in setupDB therefore decides which messages become available when.
 */
package com.solberel.ml;

import java.util.ArrayList;
import java.util.Random;

public class FakeDB {
    /**
     * An entry's position in this list is the index that getRandomMessage draws, so entry order
     * matters; after setupDB it holds 209 entries, at indices 0 to 208.
     */
    private ArrayList<Entry> mList = new ArrayList<Entry>();
    /**
     * Seeded from the clock, so two instances built in the same millisecond produce the same
     * sequence of draws.
     */
    private Random generator = new Random(System.currentTimeMillis());
    /**
     * Sliding window of the last drawn indices, oldest at position 0, capped at 10 by
     * getRandomMessage; it belongs to this instance, unlike the question count.
     */
    private ArrayList<Integer> mRecentList = new ArrayList<Integer>();
    /**
     * Exclusive upper bound for drawn indices; it starts at the first block of 176 and grows at
     * each threshold. It must not exceed mList.size(), or mList.get goes out of bounds. It must
     * also stay above 10, or the retry loop in getRandomMessage may find no free index.
     */
    private int MAX_RANGE = 176;
    // depending on the amount of questions will bring us to a new
    // randomized block of messages, you want to have 4 blocks
    private static final int FIRST_THRESHOLD = 10;
    /**
     * Public, unlike the other two thresholds, so other classes can read it; getRandomMessage
     * compares it against the count after incrementing the count.
     */
    public static final int SECOND_THRESHOLD = 15;
    /**
     * The last threshold; once the count passes 25, no check in getRandomMessage changes MAX_RANGE
     * again.
     */
    private static final int THIRD_THRESHOLD = 25;
    /**
     * Static, so the count is shared by every FakeDB and is not reset by creating a new one. A new
     * instance starts with the first block of 176 even when the count is already past every
     * threshold, and the == checks below will then never fire for it.
     */
    public static int sAskedQuestions = 0;

    /**
     * Fills the list; draws start in the first block, below MAX_RANGE.
     */
    FakeDB() {
        // Must run before any draw, since getRandomMessage indexes straight into mList and would
        // throw on an empty list.
        setupDB();
    }

    /**
     * Returns the entry at a random index below MAX_RANGE that is not among this instance's last
     * ten picks, then updates the window and the shared count. Worked example from a count of 0:
     * calls 1 to 10 draw from 0 to 175; call 10 raises the count to 10 and sets MAX_RANGE to 185
     * after its own draw, so calls 11 to 15 draw from 0 to 184, calls 16 to 25 from 0 to 197, and
     * call 26 onward from 0 to 207.
     */
    public Entry getRandomMessage() {
        boolean ready = false;
        // The initial 0 is never returned as is: the loop below always runs at least once and
        // overwrites it.
        int magic = 0;

        // Redraws until the index is not in mRecentList. With at most 10 excluded indices out of
        // 176 or more this rarely needs more than one retry. If every index below MAX_RANGE were
        // excluded, the loop would never end, which can only happen when MAX_RANGE is 10 or less.
        while (!ready) {
            // nextInt returns 0 through MAX_RANGE - 1, so the bound itself is never drawn; a
            // MAX_RANGE of 0 or less would make it throw.
            magic = generator.nextInt(MAX_RANGE);
            // Reset on each attempt so a rejection from the previous attempt does not carry over.
            boolean found = false;
            // Linear scan over at most 10 boxed values; the int loop variable unboxes each one, so
            // == compares numbers rather than Integer objects.
            for (int i : mRecentList) {
                if (i == magic) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                ready = true;
            }
        }
        // Added only after the loop, so the window only ever holds indices that were actually
        // returned.
        mRecentList.add(magic);
        if (mRecentList.size() > 10) {
            // Drops the oldest pick once the window passes 10, so a returned index is excluded for
            // the next 10 draws and can come back from the 11th draw after it. Example: if index
            // 42 is drawn on call 5, calls 6 to 15 cannot return it, and call 16 can.
            mRecentList.remove(0);
        }
        // Incremented before the threshold checks, so the call that reaches a threshold still drew
        // with the old range, and the widened range applies from the next call.
        sAskedQuestions++;
        // Each == check fires once, when the count passes that value. Each assigns a fixed bound
        // rather than adding to the current one, so the order of the three checks does not matter.
        if (sAskedQuestions == FIRST_THRESHOLD)
            MAX_RANGE = 185;
        if (sAskedQuestions == SECOND_THRESHOLD)
            MAX_RANGE = 198;
        if (sAskedQuestions == THIRD_THRESHOLD)
            MAX_RANGE = 208;
        // Returns the stored Entry itself, not a copy; since Entry's fields are public, a caller
        // that changes text or sound_id changes what later draws of that index return.
        return mList.get(magic);
    }

    /**
     * Appends every entry in a fixed order; an entry's index is its position here, and that index
     * decides from which question count it can be drawn. Inserting or removing a line shifts every
     * later entry across the MAX_RANGE bounds of 176, 185, 198 and 208. It runs once per instance
     * from the constructor; a second call would append another copy of every entry after index
     * 208, beyond any range drawn.
     */
    private void setupDB() {
        /* 8 Ball messages */
        // 00
        mList.add(new Entry("Your actions will improve things.", R.raw.a1_silence_001));
        // The first section takes indices 0 to 100. The header numbers count entries within a
        // section, so the entry above is index 0 and this one is index 1.
        mList.add(new Entry("Don't bet on it.", R.raw.a1_silence_002));
        mList.add(new Entry("Adopt an adventurous attitude.", R.raw.a1_silence_003));
        mList.add(new Entry("Follow the advice of experts.", R.raw.a1_silence_004));
        mList.add(new Entry("You could find yourself unable to compromise.", R.raw.a1_silence_005));
        mList.add(new Entry("Focus on your home life.", R.raw.a1_silence_006));
        mList.add(new Entry("Investigate and then enjoy it.", R.raw.a1_silence_007));
        mList.add(new Entry("Definitely.", R.raw.a1_silence_008));
        mList.add(new Entry("It will remain unpredictable.", R.raw.a1_silence_009));
        mList.add(new Entry("Absolutely not.", R.raw.a1_silence_010));
        // 10
        mList.add(new Entry("Explore it with playful curiosity.", R.raw.a1_silence_011));
        mList.add(new Entry("Be delightfully sure of it.", R.raw.a1_silence_012));
        mList.add(new Entry("Better to wait.", R.raw.a1_silence_013));
        mList.add(new Entry("It seems assured.", R.raw.a1_silence_014));
        mList.add(new Entry("Do it early.", R.raw.a1_silence_015));
        mList.add(new Entry("Keep it to your self.", R.raw.a1_silence_016));
        mList.add(new Entry("Startling events may occur as a result.", R.raw.a1_silence_017));
        mList.add(new Entry("The answer may come to you in another language.", R.raw.a1_silence_018));
        mList.add(new Entry("You will need to accommodate.", R.raw.a1_silence_019));
        mList.add(new Entry("Doubt it.", R.raw.a1_silence_020));
        // 20
        mList.add(new Entry("It will bring good luck.", R.raw.a1_silence_021));
        mList.add(new Entry("Be patient.", R.raw.a1_silence_022));
        mList.add(new Entry("You will find out everything you'll need to know.", R.raw.a1_silence_023));
        mList.add(new Entry("There is a substantial link to another situation.", R.raw.a1_silence_024));
        mList.add(new Entry("Watch and see what happens.", R.raw.a1_silence_025));
        mList.add(new Entry("It will affect how others see you.", R.raw.a1_silence_026));
        mList.add(new Entry("You'll be happy you did.", R.raw.a1_silence_027));
        mList.add(new Entry("Get it in writing.", R.raw.a1_silence_028));
        mList.add(new Entry("Unfavorable at this time.", R.raw.a1_silence_029));
        mList.add(new Entry("Upgrade any way you can.", R.raw.a1_silence_030));
        // 30
        mList.add(new Entry("If you do as you're told.", R.raw.a1_silence_031));
        mList.add(new Entry("If it's done well, if not, don't do it at all.", R.raw.a1_silence_032));
        mList.add(new Entry("Don't ask for any more at this time.", R.raw.a1_silence_033));
        mList.add(new Entry("Avoid the first solution.", R.raw.a1_silence_034));
        mList.add(new Entry("You'll get the final word.", R.raw.a1_silence_035));
        mList.add(new Entry("Proceed at a more relaxed pace.", R.raw.a1_silence_036));
        mList.add(new Entry("The best solution may not be the obvious one.", R.raw.a1_silence_037));
        mList.add(new Entry("Remain flexible.", R.raw.a1_silence_038));
        mList.add(new Entry("That's out of your control.", R.raw.a1_silence_039));
        mList.add(new Entry("Provided you say \"thank you\".", R.raw.a1_silence_040));
        // 40
        mList.add(new Entry("Enjoy the experience.", R.raw.a1_silence_041));
        mList.add(new Entry("Approach cautiously.", R.raw.a1_silence_042));
        mList.add(new Entry("Pay attention to the details.", R.raw.a1_silence_043));
        mList.add(new Entry("Watch your step as you go.", R.raw.a1_silence_044));
        mList.add(new Entry("Speak up about it.", R.raw.a1_silence_045));
        mList.add(new Entry("Don't hesitate.", R.raw.a1_silence_046));
        mList.add(new Entry("This is a good time to make a new plan.", R.raw.a1_silence_047));
        mList.add(new Entry("Move on.", R.raw.a1_silence_048));
        mList.add(new Entry("There is no guarantee.", R.raw.a1_silence_049));
        mList.add(new Entry("The circumstances will change very quickly.", R.raw.a1_silence_050));
        // 50
        mList.add(new Entry("Don't get caught up in your emotions.", R.raw.a1_silence_051));
        mList.add(new Entry("Shift your focus.", R.raw.a1_silence_052));
        mList.add(new Entry("It is significant.", R.raw.a1_silence_053));
        mList.add(new Entry("Reprioritize what is important.", R.raw.a1_silence_054));
        mList.add(new Entry("Make a list of why not.", R.raw.a1_silence_055));
        mList.add(new Entry("Don't wait.", R.raw.a1_silence_056));
        mList.add(new Entry("It is something you won't forget.", R.raw.a1_silence_057));
        mList.add(new Entry("Expect to settle.", R.raw.a1_silence_058));
        mList.add(new Entry("Seek out more options.", R.raw.a1_silence_059));
        mList.add(new Entry("Follow through on your obligations.", R.raw.a1_silence_060));
        // 60
        mList.add(new Entry("Deal with it later.", R.raw.a1_silence_061));
        mList.add(new Entry("Follow someone else's lead.", R.raw.a1_silence_062));
        mList.add(new Entry("Make a list of why.", R.raw.a1_silence_063));
        mList.add(new Entry("Take a chance.", R.raw.a1_silence_064));
        mList.add(new Entry("Accept a change to your routine.", R.raw.a1_silence_065));
        mList.add(new Entry("You'll need to take the initiative.", R.raw.a1_silence_066));
        mList.add(new Entry("You'll have to compromise.", R.raw.a1_silence_067));
        mList.add(new Entry("You'll need more information.", R.raw.a1_silence_068));
        mList.add(new Entry("Trust your original thought.", R.raw.a1_silence_069));
        mList.add(new Entry("It will create a stir.", R.raw.a1_silence_070));
        // 70
        mList.add(new Entry("Remove your own obstacles.", R.raw.a1_silence_071));
        mList.add(new Entry("It would be better to focus on your work.", R.raw.a1_silence_072));
        mList.add(new Entry("It will be a pleasure.", R.raw.a1_silence_073));
        mList.add(new Entry("Be more generous.", R.raw.a1_silence_074));
        mList.add(new Entry("Bet on it.", R.raw.a1_silence_075));
        mList.add(new Entry("Finish something else first.", R.raw.a1_silence_076));
        mList.add(new Entry("You may have opposition.", R.raw.a1_silence_077));
        mList.add(new Entry("You are too close to see.", R.raw.a1_silence_078));
        mList.add(new Entry("The situation is unclear.", R.raw.a1_silence_079));
        mList.add(new Entry("A substantial effort will be required.", R.raw.a1_silence_080));
        // 80
        mList.add(new Entry("Allow yourself to rest first.", R.raw.a1_silence_081));
        mList.add(new Entry("The chance will not come again soon.", R.raw.a1_silence_082));
        mList.add(new Entry("Reconsider your approach.", R.raw.a1_silence_083));
        mList.add(new Entry("It would be inadvisable.", R.raw.a1_silence_084));
        mList.add(new Entry("Wait for a better offer.", R.raw.a1_silence_085));
        mList.add(new Entry("Settle it soon.", R.raw.a1_silence_086));
        mList.add(new Entry("Yes, but don't force it.", R.raw.a1_silence_087));
        mList.add(new Entry("Get a clearer view.", R.raw.a1_silence_088));
        mList.add(new Entry("Now you can.", R.raw.a1_silence_089));
        mList.add(new Entry("Don't overdo it.", R.raw.a1_silence_090));
        // 90
        mList.add(new Entry("It will sustain you.", R.raw.a1_silence_091));
        mList.add(new Entry("It'll cost you.", R.raw.a1_silence_092));
        mList.add(new Entry("It is sure to make things interesting.", R.raw.a1_silence_093));
        mList.add(new Entry("Be practical.", R.raw.a1_silence_094));
        mList.add(new Entry("Save your energy.", R.raw.a1_silence_095));
        mList.add(new Entry("It is certain.", R.raw.a1_silence_096));
        mList.add(new Entry("It is uncertain.", R.raw.a1_silence_097));
        mList.add(new Entry("The outcome will be positivie.", R.raw.a1_silence_098));
        mList.add(new Entry("No matter what.", R.raw.a1_silence_099));
        mList.add(new Entry("Do 6 other things.", R.raw.a1_silence_100));
        // 100
        mList.add(new Entry("Don't be concerned.", R.raw.a1_silence_101));

        /* Other question */
        // 0
        mList.add(new Entry("Prepare for the unexpected.", R.raw.b1_silence_001));
        // The second section starts right after index 100, so the entry above is index 101 and
        // this one is 102. An entry in this section sits at its header count plus 101, so all of
        // its first 75 entries fall inside the starting range of 176.
        mList.add(new Entry("It is not significant.", R.raw.b1_silence_002));
        mList.add(new Entry("Tell someone what it means to you.", R.raw.b1_silence_003));
        mList.add(new Entry("Whatever you do the result will be lasting.", R.raw.b1_silence_004));
        mList.add(new Entry("Keep an open mind.", R.raw.b1_silence_005));
        mList.add(new Entry("It's a good time to make plans.", R.raw.b1_silence_006));
        mList.add(new Entry("It may be difficult but you will find value in it.", R.raw.b1_silence_007));
        mList.add(new Entry("It is worth the trouble.", R.raw.b1_silence_008));
        mList.add(new Entry("There will be obstacles to overcome.", R.raw.b1_silence_009));
        mList.add(new Entry("Related issues may surface.", R.raw.b1_silence_010));
        // 10
        mList.add(new Entry("You are sure to have support.", R.raw.b1_silence_011));
        mList.add(new Entry("Assistance would make your progress a success.", R.raw.b1_silence_012));
        mList.add(new Entry("Take charge.", R.raw.b1_silence_013));
        mList.add(new Entry("It cannot fail.", R.raw.b1_silence_014));
        mList.add(new Entry("You must act now.", R.raw.b1_silence_015));
        mList.add(new Entry("Respect the rules.", R.raw.b1_silence_016));
        mList.add(new Entry("Gentle persistence will pay off.", R.raw.b1_silence_017));
        mList.add(new Entry("You will not be disappointed.", R.raw.b1_silence_018));
        mList.add(new Entry("It may already be a done deal.", R.raw.b1_silence_019));
        mList.add(new Entry("Follow through with your good intentions.", R.raw.b1_silence_020));
        // 20
        mList.add(new Entry("Take more time to decide.", R.raw.b1_silence_021));
        mList.add(new Entry("Don't be pressured into acting to quickly.", R.raw.b1_silence_022));
        mList.add(new Entry("Don't ignore the obvious.", R.raw.b1_silence_023));
        mList.add(new Entry("If you don't resist.", R.raw.b1_silence_024));
        mList.add(new Entry("It's not worth a struggle.", R.raw.b1_silence_025));
        mList.add(new Entry("Don't forget to have fun.", R.raw.b1_silence_026));
        mList.add(new Entry("Don't doubt it.", R.raw.b1_silence_027));
        mList.add(new Entry("A strong commitment will achieve good result.", R.raw.b1_silence_028));
        mList.add(new Entry("Try a more unlikely solution.", R.raw.b1_silence_029));
        mList.add(new Entry("Leave behind old solutions.", R.raw.b1_silence_030));
        // 30
        mList.add(new Entry("Not if you're alone.", R.raw.b1_silence_031));
        mList.add(new Entry("Mishaps are highly probable.", R.raw.b1_silence_032));
        mList.add(new Entry("Press for closure.", R.raw.b1_silence_033));
        mList.add(new Entry("Realize that too many choices is as difficult as too few.", R.raw.b1_silence_034));
        mList.add(new Entry("Yes.", R.raw.b1_silence_035));
        mList.add(new Entry("As i see it, yes.", R.raw.b1_silence_036));
        mList.add(new Entry("Listen more carefully, then you will know.", R.raw.b1_silence_037));
        mList.add(new Entry("The answer is in your backyard.", R.raw.b1_silence_038));
        mList.add(new Entry("Laugh about it.", R.raw.b1_silence_039));
        mList.add(new Entry("Others will depend on your choices.", R.raw.b1_silence_040));
        // 40
        mList.add(new Entry("Let it go.", R.raw.b1_silence_041));
        mList.add(new Entry("Signs point to yes.", R.raw.b1_silence_042));
        mList.add(new Entry("That would be a waste of money.", R.raw.b1_silence_043));
        mList.add(new Entry("Give it all you've got.", R.raw.b1_silence_044));
        mList.add(new Entry("You don't really care.", R.raw.b1_silence_045));
        mList.add(new Entry("Without a doubt.", R.raw.b1_silence_046));
        mList.add(new Entry("You'll need to consider other ways.", R.raw.b1_silence_047));
        mList.add(new Entry("A year from now it won't matter.", R.raw.b1_silence_048));
        mList.add(new Entry("Don't waste your time.", R.raw.b1_silence_049));
        mList.add(new Entry("It could be extraordinary.", R.raw.b1_silence_050));
        // 50
        mList.add(new Entry("Count to 7, ask again.", R.raw.b1_silence_051));
        mList.add(new Entry("Act as it is already real.", R.raw.b1_silence_052));
        mList.add(new Entry("Setting priorities will be a necessary part of the process.", R.raw.b1_silence_053));
        mList.add(new Entry("Use your imagination.", R.raw.b1_silence_054));
        mList.add(new Entry("It's gonna be great.", R.raw.b1_silence_055));
        mList.add(new Entry("To ensure the best decision, be calm.", R.raw.b1_silence_056));
        mList.add(new Entry("Wait.", R.raw.b1_silence_057));
        mList.add(new Entry("You will have to make it up as you go.", R.raw.b1_silence_058));
        mList.add(new Entry("You'll regret it.", R.raw.b1_silence_059));
        mList.add(new Entry("Unquestionably.", R.raw.b1_silence_060));
        // 60
        mList.add(new Entry("Of course.", R.raw.b1_silence_061));
        mList.add(new Entry("You know better now than ever before.", R.raw.b1_silence_062));
        mList.add(new Entry("Trust your intuition.", R.raw.b1_silence_063));
        mList.add(new Entry("Consider it an opportunity.", R.raw.b1_silence_064));
        mList.add(new Entry("Ask your father.", R.raw.b1_silence_065));
        mList.add(new Entry("Never.", R.raw.b1_silence_066));
        mList.add(new Entry("Ask your mother.", R.raw.b1_silence_067));
        mList.add(new Entry("Perhaps, when you're older.", R.raw.b1_silence_068));
        mList.add(new Entry("Only do it once.", R.raw.b1_silence_069));
        mList.add(new Entry("Maybe.", R.raw.b1_silence_070));
        // 70
        mList.add(new Entry("No.", R.raw.b1_silence_071));
        mList.add(new Entry("I didn't get the question?", R.raw.b1_silence_072));
        mList.add(new Entry("What's the question again ?", R.raw.b1_silence_073));
        mList.add(new Entry("I missed the question, try again.", R.raw.b1_silence_074));
        // Index 175, the last entry reachable before the count reaches 10 and MAX_RANGE becomes
        // 185.
        mList.add(new Entry("Don't be ridiculous.", R.raw.b1_silence_075));
        // Index 176, the first entry that becomes drawable, from the eleventh question on.
        mList.add(new Entry("There is a good reason to be optimistic.", R.raw.b1_silence_076));
        mList.add(new Entry("You must.", R.raw.b1_silence_077));
        mList.add(new Entry("It's time for you to go.", R.raw.b1_silence_078));
        mList.add(new Entry("Give it all you got.", R.raw.b1_silence_079));
        mList.add(new Entry("You will be disappointed.", R.raw.b1_silence_080));
        // 80
        mList.add(new Entry("Go with the flow.", R.raw.b1_silence_081));
        mList.add(new Entry("Go ahead, make my day.", R.raw.b1_silence_082));
        mList.add(new Entry("May the force be with you.", R.raw.b1_silence_083));
        // Index 184, the highest index drawable while MAX_RANGE is 185.
        mList.add(new Entry("You can't handle the truth.", R.raw.b1_silence_084));
        // Index 185, drawable from the sixteenth question on, once MAX_RANGE is 198.
        mList.add(new Entry("Snap out of it.", R.raw.b1_silence_085));
        mList.add(new Entry("La-dee-da, la-dee-da.", R.raw.b1_silence_086));
        mList.add(new Entry("Houston, we have a problem.", R.raw.b1_silence_087));
        mList.add(new Entry("I'm going to take a bath.", R.raw.b1_silence_088));
        mList.add(new Entry("Frankly my dear, i don\u2019t give a damn.", R.raw.b1_silence_089)); //\u2019 right single quotation mark hex 2019
        mList.add(new Entry("Shaken, not stirred.", R.raw.b1_silence_090));
        // 90
        mList.add(new Entry("Wax on, wax off.", R.raw.b1_silence_091));
        mList.add(new Entry("That\u2019s classified.", R.raw.b1_silence_092));
        mList.add(new Entry("I need a vacation.", R.raw.b1_silence_093));
        mList.add(new Entry("Schwing.", R.raw.b1_silence_094));
        mList.add(new Entry("I am the law. put down your weapons and prepare to be judged.", R.raw.b1_silence_095));
        mList.add(new Entry("My mama always said life was like a box a chocolates.", R.raw.b1_silence_096));
        // Index 197, the highest index drawable while MAX_RANGE is 198.
        mList.add(new Entry("Smile, it enhances your face value.", R.raw.b1_silence_097));
        // Index 198, drawable from the twenty-sixth question on, once MAX_RANGE reaches 208.
        mList.add(new Entry("Try not. do or do not. there is no try.", R.raw.b1_silence_098));
        mList.add(new Entry("You really have no clue how beautiful you are.", R.raw.b1_silence_099));
        mList.add(new Entry("That's a lot of questions.", R.raw.b1_silence_100));
        // 100
        mList.add(new Entry("You really love asking questions!", R.raw.b1_silence_101));
        mList.add(new Entry("I'm a bit tired now...", R.raw.b1_silence_102));
        mList.add(new Entry("It's really boring to be a lamp.", R.raw.b1_silence_103));
        mList.add(new Entry("It's kind of uncomfortable inside the phone.", R.raw.b1_silence_104));
        mList.add(new Entry("I have a question for you....hmm, not really.", R.raw.b1_silence_105));
        mList.add(new Entry("What if ?", R.raw.b1_silence_106));
        // Index 207, the highest index nextInt can return under the largest MAX_RANGE of 208.
        mList.add(new Entry("If not no then yes.", R.raw.b1_silence_107));
        mList.add(new Entry("Are you kidding ?", R.raw.b1_silence_108));
    }
}
