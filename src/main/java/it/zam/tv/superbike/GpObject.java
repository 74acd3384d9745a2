/*
 * Holds one record of race data: data, paese and circuito strings, an int counter, six counterin
 * strings, and six winner strings each paired with a flag string. Every value is set once by the
 * constructor and read back through getters; there are no setters, so a record never changes after
 * it is built. The only value altered on the way in is counter, which is stored one higher than
 * the argument.
 */
package it.zam.tv.superbike;

public class GpObject {

    private String data;
    private String paese;
    private String circuito;
    /**
     * Holds one more than the value given to the constructor.
     */
    private int counter;
    private String counterin1;
    private String counterin2;
    private String counterin3;
    private String counterin4;
    private String counterin5;
    private String counterin6;
    // WINNERS
    private String winner1;
    private String winner2;
    private String winner3;
    private String winner4;
    private String winner5;
    private String winner6;
    // WINNERS FLAG
    private String flag1;
    private String flag2;
    private String flag3;
    private String flag4;
    private String flag5;
    private String flag6;

    /**
     * After counterin6 the parameters alternate winner and flag (winner1, flag1, winner2, flag2,
     * and so on), unlike the grouped field order. All are String, so passing them in field order
     * compiles but puts flags into winner slots.
     */
    public GpObject (String data, String paese, String circuito, int counter, String counterin1, String counterin2, String counterin3, String counterin4, String counterin5, String counterin6, String winner1, String flag1, String winner2, String flag2, String winner3, String flag3, String winner4, String flag4, String winner5, String flag5, String winner6, String flag6) {
        this.data = data;
        this.paese = paese;
        this.circuito = circuito;
        // Shifts the argument by one, so passing 0 gives a getcounter() result of 1 and passing 4
        // gives 5.
        this.counter = counter + 1;
        this.counterin1 = counterin1;
        this.counterin2 = counterin2;
        this.counterin3 = counterin3;
        this.counterin4 = counterin4;
        this.counterin5 = counterin5;
        this.counterin6 = counterin6;
        this.winner1 = winner1;
        this.winner2 = winner2;
        this.winner3 = winner3;
        this.winner4 = winner4;
        this.winner5 = winner5;
        this.winner6 = winner6;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.flag4 = flag4;
        this.flag5 = flag5;
        this.flag6 = flag6;
    }

    public String getdata () {
        return data;
    }

    public String getpaese () {
        return paese;
    }

    public String getcircuito () {
        return circuito;
    }

    /**
     * Returns the already incremented value, not the constructor argument.
     */
    public int getcounter () {
        return counter;
    }

    public String getcounterin1 () {
        return counterin1;
    }

    public String getcounterin2 () {
        return counterin2;
    }

    public String getcounterin3 () {
        return counterin3;
    }

    public String getcounterin4 () {
        return counterin4;
    }

    public String getcounterin5 () {
        return counterin5;
    }

    public String getcounterin6 () {
        return counterin6;
    }

    /**
     * getWinnerN and getFlagN with the same N return the two halves of one constructor pair.
     */
    public String getWinner1 () {
        return winner1;
    }

    public String getWinner2 () {
        return winner2;
    }

    public String getWinner3 () {
        return winner3;
    }

    public String getWinner4 () {
        return winner4;
    }

    public String getWinner5 () {
        return winner5;
    }

    public String getWinner6 () {
        return winner6;
    }

    public String getFlag1 () {
        return flag1;
    }

    public String getFlag2 () {
        return flag2;
    }

    public String getFlag3 () {
        return flag3;
    }

    public String getFlag4 () {
        return flag4;
    }

    public String getFlag5 () {
        return flag5;
    }

    public String getFlag6 () {
        return flag6;
    }
}
