package unnamed;

public class Device {
    private int speed;
    private boolean applyNow;
    private int holdValue;
    private boolean hold;


    public void setSpeed(int speed) {
        this.speed = speed;
    }


    public void setApplyNow(boolean applyNow) {
        this.applyNow = applyNow;
    }


    public void setHoldValue(int holdValue) {
        this.holdValue = holdValue;
    }


    public void setHold(boolean hold) {
        this.hold = hold;
    }
}
