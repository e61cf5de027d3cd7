// Stand-in for CBC's assembled cannon: its current yaw and pitch, and its elevation limits.
package rbasamoyai.createbigcannons.cannon_control.contraption;

public class PitchOrientedContraptionEntity {
    public float yaw;
    public float pitch;
    private final float maximumElevation;
    private final float maximumDepression;

    public PitchOrientedContraptionEntity(float yaw, float maximumElevation, float maximumDepression) {
        this.yaw = yaw;
        this.maximumElevation = maximumElevation;
        this.maximumDepression = maximumDepression;
    }

    public float maximumElevation() { return maximumElevation; }

    public float maximumDepression() { return maximumDepression; }
}
