/*
 * Callback that receives a JSON result string from task calls.
 */
package app.localtask;

public interface ResultListener
{
    int onResult(String strResult);
}
