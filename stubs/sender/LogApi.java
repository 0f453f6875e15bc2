// Stand-in for the standard-log (xAPI) SDK's statement endpoint, which is not served here: the xAPI statements
// resource (POST data/xAPI/statements, as xapi.model.Activity2 names it).
package sender;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LogApi {
    @POST("data/xAPI/statements")
    Call<ResponseBody> post(@Body Object request);
}
