/*
 * Holds one draw's results as plain strings: identifying and date fields, a title, three top
 * prizes, thirteen Special entries and ten Consolation entries. Each private field is reached only
 * through its own getter and setter, with no validation, conversion or shared state, so what a
 * setter stores is exactly what the matching getter later returns. Result4D holds one instance of
 * this class per draw source, and that is how a whole results response is grouped.
 */
package app.galbevo.luckywukong.entities;

import java.io.Serializable;

/**
 * Implementing Serializable without declaring a serialVersionUID means the JVM derives the version
 * from the class's shape. Adding, removing or renaming any of the 32 fields therefore makes
 * previously serialized copies fail to read back with InvalidClassException.
 */
public class Child4D implements Serializable {
    /**
     * Every field starts as null and stays null until its setter runs, and none is defaulted or
     * checked, so callers must handle null for any entry that was never set. Under Gson's default
     * naming the exact field names, capital letters included, are the JSON keys, so renaming a
     * field means no key fills it.
     */
    private String DrawID,DrawDate,DrawDay,weekday2,weekday3,Title,First,Second,Third,Special01,Special02,Special03,Special04,Special05,Special06,Special07,Special08,Special09,Special10,Special11,Special12,Special13;
    /**
     * The ten Consolation entries are separate fields rather than an array. Code that walks them
     * must call the ten getters in turn, and there is no slot for an eleventh value.
     */
    private String Consolation01,Consolation02,Consolation03,Consolation04,Consolation05,Consolation06,Consolation07,Consolation08,Consolation09,Consolation10;

    /**
     * Like every accessor here, this returns the stored reference directly; because String is
     * immutable, handing it out cannot change the entity.
     */
    public String getDrawID() {
        return DrawID;
    }

    public void setDrawID(String drawID) {
        DrawID = drawID;
    }

    public String getDrawDate() {
        return DrawDate;
    }

    public void setDrawDate(String drawDate) {
        DrawDate = drawDate;
    }

    public String getDrawDay() {
        return DrawDay;
    }

    public void setDrawDay(String drawDay) {
        DrawDay = drawDay;
    }

    /**
     * Unlike the capitalized fields around them, weekday2 and weekday3 start lower-case. With
     * field-name key matching, the incoming key must match that case exactly, so a key "Weekday2"
     * would leave this field null.
     */
    public String getWeekday2() {
        return weekday2;
    }

    public void setWeekday2(String weekday2) {
        this.weekday2 = weekday2;
    }

    public String getWeekday3() {
        return weekday3;
    }

    public void setWeekday3(String weekday3) {
        this.weekday3 = weekday3;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * First, Second and Third are single values, while the Special and Consolation groups spread
     * their entries over numbered fields. A caller showing a full result therefore reads these
     * three plus 23 numbered getters.
     */
    public String getFirst() {
        return First;
    }

    public void setFirst(String first) {
        First = first;
    }

    public String getSecond() {
        return Second;
    }

    public void setSecond(String second) {
        Second = second;
    }

    public String getThird() {
        return Third;
    }

    public void setThird(String third) {
        Third = third;
    }

    /**
     * The Special fields are zero-padded from 01 to 13 and there is no indexed getter. Building a
     * list means calling getSpecial01 through getSpecial13 explicitly, and any entry never set
     * shows up as null in that list.
     */
    public String getSpecial01() {
        return Special01;
    }

    public void setSpecial01(String special01) {
        Special01 = special01;
    }

    public String getSpecial02() {
        return Special02;
    }

    public void setSpecial02(String special02) {
        Special02 = special02;
    }

    public String getSpecial03() {
        return Special03;
    }

    public void setSpecial03(String special03) {
        Special03 = special03;
    }

    public String getSpecial04() {
        return Special04;
    }

    public void setSpecial04(String special04) {
        Special04 = special04;
    }

    public String getSpecial05() {
        return Special05;
    }

    public void setSpecial05(String special05) {
        Special05 = special05;
    }

    public String getSpecial06() {
        return Special06;
    }

    public void setSpecial06(String special06) {
        Special06 = special06;
    }

    public String getSpecial07() {
        return Special07;
    }

    public void setSpecial07(String special07) {
        Special07 = special07;
    }

    public String getSpecial08() {
        return Special08;
    }

    public void setSpecial08(String special08) {
        Special08 = special08;
    }

    public String getSpecial09() {
        return Special09;
    }

    public void setSpecial09(String special09) {
        Special09 = special09;
    }

    public String getSpecial10() {
        return Special10;
    }

    public void setSpecial10(String special10) {
        Special10 = special10;
    }

    public String getSpecial11() {
        return Special11;
    }

    public void setSpecial11(String special11) {
        Special11 = special11;
    }

    public String getSpecial12() {
        return Special12;
    }

    public void setSpecial12(String special12) {
        Special12 = special12;
    }

    public String getSpecial13() {
        return Special13;
    }

    public void setSpecial13(String special13) {
        Special13 = special13;
    }

    /**
     * Consolation numbering runs 01 to 10 in the same zero-padded style as Special. Code that
     * loops over both groups cannot share one index range: it needs 13 steps for Special and 10
     * for Consolation.
     */
    public String getConsolation01() {
        return Consolation01;
    }

    public void setConsolation01(String consolation01) {
        Consolation01 = consolation01;
    }

    public String getConsolation02() {
        return Consolation02;
    }

    public void setConsolation02(String consolation02) {
        Consolation02 = consolation02;
    }

    public String getConsolation03() {
        return Consolation03;
    }

    public void setConsolation03(String consolation03) {
        Consolation03 = consolation03;
    }

    public String getConsolation04() {
        return Consolation04;
    }

    public void setConsolation04(String consolation04) {
        Consolation04 = consolation04;
    }

    public String getConsolation05() {
        return Consolation05;
    }

    public void setConsolation05(String consolation05) {
        Consolation05 = consolation05;
    }

    public String getConsolation06() {
        return Consolation06;
    }

    public void setConsolation06(String consolation06) {
        Consolation06 = consolation06;
    }

    public String getConsolation07() {
        return Consolation07;
    }

    public void setConsolation07(String consolation07) {
        Consolation07 = consolation07;
    }

    public String getConsolation08() {
        return Consolation08;
    }

    public void setConsolation08(String consolation08) {
        Consolation08 = consolation08;
    }

    public String getConsolation09() {
        return Consolation09;
    }

    public void setConsolation09(String consolation09) {
        Consolation09 = consolation09;
    }

    public String getConsolation10() {
        return Consolation10;
    }

    public void setConsolation10(String consolation10) {
        Consolation10 = consolation10;
    }
}
