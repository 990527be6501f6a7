package driver.cab.com.communication.request;

import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.utils.APIUtils;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/** Adds a maintenance entry (gasoline, service or expense, told apart by its "type" part). */
public interface RequestAddServices {

    @Multipart
    @POST(APIUtils.GET_LIST_MAINTENACES_URL)
    Call<CommonResponse> request(@PartMap Map<String, RequestBody> map, @Header("Authorization") String authorization);
}
