// Stand-in for the game QR-login SDK (gameloginsdk): payload of a login push.
package gameloginsdk;

public class CallbackPushStruct {
    public String world;
    public String gameName;
    public int expirtTime;
}
