// Stand-in for the game QR-login SDK (gameloginsdk): payload of a flow-type answer.
package gameloginsdk;

public class CallbackAppidTypeStruct {
    public int appidType;
}
