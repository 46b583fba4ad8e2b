/*
 * Retrofit interface for the driver app's HTTP calls. Each method returns an unexecuted Call that
 * the caller runs with execute or enqueue. Each path resolves against the base URL of the Retrofit
 * instance that creates the interface. Arguments travel three ways: Query values go into the URL
 * even on POST, Field values form a url-encoded body, and Part values form a multipart body.
 * Several paths back two or more methods that differ only in parameters or in whether the reply
 * parses as one object or a list.
 */
package com.caldabex.driver.api;

import com.caldabex.driver.autoattachment.adddriver.AddAutoResV1;
import com.caldabex.driver.autoattachment.adddriver.FMsloginRes;
import com.caldabex.driver.autoattachment.adddriver.VehicleCategoryResponse;
import com.caldabex.driver.autoattachment.adddriver.VehicleColorResponse;
import com.caldabex.driver.autoattachment.adddriver.VehicleModelResponse;
import com.caldabex.driver.cancelcharge.cancelmodel.CancelResponse;
import com.caldabex.driver.canceldetails.canceldetailmodel.CancelDetailResponse;
import com.caldabex.driver.changelocation.landmark.LandMarkResponse;
import com.caldabex.driver.data.response.acceptrequest.AcceptRequestResponse;
import com.caldabex.driver.discount.discounts.DiscountResponse;
import com.caldabex.driver.discountdetails.discountdetail.DiscountDetailsResponse;
import com.caldabex.driver.document.DocumentResponse;
import com.caldabex.driver.document.DocumentTypeResponse;
import com.caldabex.driver.document.status.DocumentStatusResponse;
import com.caldabex.driver.earning.earningmodel.EarningResponse;
import com.caldabex.driver.emptycharge.emptymodel.EmptyResponse;
import com.caldabex.driver.emptydetails.emptydetailsmodel.EmptyDetailResponse;
import com.caldabex.driver.home.AdbannerlResponse;
import com.caldabex.driver.home.bookingstatus.BookingStatusResponse;
import com.caldabex.driver.home.homelocation.HomeLoactionResponse;
import com.caldabex.driver.outerarea.OuterareaResponse;
import com.caldabex.driver.plandetails.PlanEnableResponse;
import com.caldabex.driver.rating.RatingResponse;
import com.caldabex.driver.ridestatus.RideStatusResponse;
import com.caldabex.driver.tollcharge.TollResponse;
import com.caldabex.driver.topearning.topearningmodel.TopEarningResponse;
import com.caldabex.driver.vehiclecategory.VehicleCategoryData;
import com.caldabex.driver.vehiclecategory.VehicleCategorySaveResponse;
import com.caldabex.driver.vehiclecategory.VehiclecategorylistResponse;
import com.caldabex.driver.vehicleinside.vehicleinside.VehicleInsideResponse;
import com.caldabex.driver.withdrawrequest.AddBankDetailRes;
import com.caldabex.driver.withdrawrequest.BalanceDetailResponse;
import com.caldabex.driver.withdrawrequest.WithDrawRequestRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Retrofit leaves a null Query or Field argument out of the request instead of sending an empty
 * parameter. An empty string, by contrast, still sends the key with no value, e.g. mobno= for
 * login.
 */
public interface ServerAPI {
  //  driver feedback
  @POST("assigning_rating.php")
  Call<RatingResponse> rating(@Query("driver_id") String driverid,
                              @Query("vehicle_id") String vehicleid);


  /**
   * Both ids travel in the query string; the POST itself carries an empty body.
   */
  @POST("ride_status.php")
  Call<RideStatusResponse> rideStatus(@Query("driver_id") String driverid,
                                      @Query("vehicle_id") String vehicleid);

  /**
   * Twenty-one positional String parameters, all sent as URL query values. Because every one is a
   * String, swapping two arguments still compiles, so call sites must keep this exact order. The
   * Java names company_id and emp_id go out as corporate_id and corporate_emp_id.
   */
  @POST("accept_request.php")
  Call<AcceptRequestResponse> accepttrip(@Query("driver_id") String driverid,
                                         @Query("vehicle_id") String vehicleid,
                                         @Query("customer_id") String customerid,
                                         @Query("pickup_place") String pickplace,
                                         @Query("drop_place") String drop_place,
                                         @Query("source_lat") String source_lat,
                                         @Query("source_long") String source_long,
                                         @Query("price") String price,
                                         @Query("request_id") String request_id,
                                         @Query("request_type") String request_type,
                                         @Query("mobile_no") String mobile_no,
                                         @Query("destination_lat") String destination_lat,
                                         @Query("destination_long") String destination_long,
                                         @Query("accept_lat") String accept_lat,
                                         @Query("accept_long") String accept_long,
                                         @Query("booking_type") String booking_type,
                                         @Query("accept_place") String accept_place,
                                         @Query("cash_booking") String cash_booking,
                                         @Query("corporate_id") String company_id,
                                         @Query("corporate_emp_id") String emp_id,
                                         @Query("selfaccepted") String selfaccepted);

  /**
   * A plain GET with no arguments, so the request is the path alone.
   */
  @GET("banner_list.php")
  Call<AdbannerlResponse> getAdimages();

  /**
   * The blank line does not detach FormUrlEncoded. It is required by the Field parameters below,
   * which Retrofit rejects without it when it first builds this method.
   */
  @FormUrlEncoded

  @POST("save_home_location.php")
  Call<HomeLoactionResponse> homelocation(@Field("location_name") String location_name,
                                          @Field("location_latitude") String location_latitude,
                                          @Field("location_longitude") String location_longitude,
                                          @Field("home_booking_status") String homebookingstatus,
                                          @Field("vehicle_id") String vehicleid,
                                          @Field("current_latitude") String current_lat,
                                          @Field("current_longitude") String current_lng,
                                          @Field("driver_id") String driver_id,
                                          @Field("branch_id") String branch_id);

  /**
   * Annotation order does not matter to Retrofit. The dates are sent as given;
   * UiUtils.formattedDate produces the yyyy-MM-dd form, e.g. 2024-05-31, but nothing here checks
   * the format.
   */
  @POST("trip_discount_report.php")
  @FormUrlEncoded
  Call<DiscountResponse> getDiscount(@Field("vehicle_id") String vehicle_id,
                                     @Field("from_date") String fromdate,
                                     @Field("to_date") String todate);

  /**
   * Same path as getDiscount, told apart by sending only booking_no; the reply is parsed as a list
   * of detail entries rather than one object.
   */
  @POST("trip_discount_report.php")
  @FormUrlEncoded
  Call<List<DiscountDetailsResponse>> getDiscountdetails(@Field("booking_no") String booking_no);


  /**
   * The unnamed file part must carry its own form-data name, e.g. one built with
   * MultipartBody.Part.createFormData, while the three RequestBody parts are named by their
   * annotations.
   */
  @Multipart
  @POST("uploadDocument.php")
  Call<DocumentResponse> document(@Part MultipartBody.Part file,
                                  @Part("driver_id") RequestBody driverid,
                                  @Part("vehicle_id") RequestBody vehicleid,
                                  @Part("document_type") RequestBody documenttype);



  /**
   * Sends only driver and vehicle ids; getSearch below posts to the same path with a search term
   * and branch added.
   */
  @POST("get_landmark.php")
  @FormUrlEncoded
  Call<LandMarkResponse> landMark(@Field("driver_id") String driver_id,
                                  @Field("vehicle_id") String vehicle_id);


  /**
   * A null search is dropped from the body, leaving a request like landMark with branch_id added.
   */
  @POST("get_landmark.php")
  @FormUrlEncoded
  Call<LandMarkResponse> getSearch(@Field("driver_id") String driver_id,
                                   @Field("vehicle_id") String vehicle_id,
                                   @Field("search") String searchreq,
                                   @Field("branch_id") String branchid
                                       );



  @GET("listDocumentTypes.php")
  Call<DocumentTypeResponse> documentTypeList();


  /**
   * Summary for one vehicle over a date range; cancelDetails shares this path and sends only
   * booking_no.
   */
  @FormUrlEncoded
  @POST("pay_for_cancelled_booking.php")
  Call<CancelResponse> cancelCheck(@Field("vehicle_id") String vehicleid,
                                   @Field("from_date") String fromdate,
                                   @Field("to_date") String todate);



  /**
   * The single booking_no field distinguishes this from cancelCheck, and the reply is parsed as a
   * list.
   */
  @FormUrlEncoded
  @POST("pay_for_cancelled_booking.php")
  Call<List<CancelDetailResponse>> cancelDetails(@Field("booking_no") String bookingno);

  //    empty KM
  @FormUrlEncoded
  @POST("empty_km_details.php")
  Call<EmptyResponse> emptyCheck(@Field("vehicle_id") String vehicleid,
                                 @Field("from_date") String fromdate,
                                 @Field("to_date") String todate);


  /**
   * Pairs with emptyCheck in the same summary and detail pattern used for discounts and
   * cancellations: same path, booking_no alone, list reply.
   */
  @FormUrlEncoded
  @POST("empty_km_details.php")
  Call<List<EmptyDetailResponse>> emptyDetails(@Field("booking_no") String bookingno);

  /**
   * request_id goes in the URL of a GET; a null value sends the request with no request_id at all.
   */
  @GET("last_booking_status.php")
  Call<BookingStatusResponse> booking(@Query("request_id") String request_id);

  //    planlist
  @FormUrlEncoded
  @POST("enable_target_commission.php")
  Call<List<PlanEnableResponse>> planupgrade(@Field("vehicle_id") String vehicle_id,
                                             @Field("driver_id") String driver_id,
                                             @Field("branch_id") String branch_id);

//    planable
  @FormUrlEncoded

  @POST("enable_target_commission.php")
  Call<PlanEnableResponse> getplanenabled(@Field("vehicle_id") String vehicle_id,
                                          @Field("driver_id") String driver_id,
                                          @Field("branch_id") String branch_id,
                                          @Field("enable_target_commision") String enable_target_commision);

//    earning
  @GET("vehicle_due.php")
  Call<EarningResponse> earning(@Query("driver_id") String driver_id,
                                @Query("vehicle_id") String vehicle_id,
                                @Query("from_date") String fromdate,
                                @Query("to_date") String todate);

  //    toll
  @FormUrlEncoded

  @POST("get_toll_amount.php")
  Call<TollResponse> tollamountCheck(@Field("driver_id") String driver_id,
                                     @Field("vehicle_id") String vehicle_id,
                                     @Field("request_id") String request_id,
                                     @Field("bookingno") String bookingno);

  /**
   * Each entry in attachment becomes its own part, and each map entry becomes a part named by its
   * key. Retrofit throws if the map holds a null key or value. getupdatebankAutoDriver posts to
   * the same path with the same argument shapes.
   */
  @Multipart
  @POST("AddAutoDriverFromDriverApp")
  Call<AddAutoResV1> getAutoUpload(@Part ArrayList<MultipartBody.Part> attachment,
                                   @PartMap HashMap<String, RequestBody> map);

  /**
   * Multipart form of addDriverDataFromDriverApp. The same path is also called with URL query
   * values by the driver, vehicle and payment detail calls below, so the server receives both
   * encodings at one path.
   */
  @Multipart
  @POST("addDriverDataFromDriverApp")
  Call<AddAutoResV1> getAddAuto(@Part ArrayList<MultipartBody.Part> attachment,
                                @PartMap HashMap<String, RequestBody> map);

  /**
   * Same argument shapes as getAddAuto but a different path, so the choice between the two methods
   * selects the server action.
   */
  @Multipart
  @POST("uploadAttachmentFromDriverApp")
  Call<AddAutoResV1> getAddAutoV1(@Part ArrayList<MultipartBody.Part> attachment,
                                @PartMap HashMap<String, RequestBody> map);

  /**
   * Identical in signature and path to getAutoUpload; only the parts and map contents the caller
   * supplies differ.
   */
  @Multipart
  @POST("AddAutoDriverFromDriverApp")
  Call<AddAutoResV1> getupdatebankAutoDriver(@Part ArrayList<MultipartBody.Part> attachment,
                                             @PartMap HashMap<String, RequestBody> map);

  /**
   * The mobile number is the only input and travels in the URL query string.
   */
  @POST("checkDriverExist")
  Call<FMsloginRes> login(@Query("mobno") String mobno);
  //add Auto driver

  @POST("addDriverDataFromDriverApp")
  Call<AddAutoResV1> getdriveruploaddetails(
      @Query("mobno") String mobno,
      @Query("driver_name") String drivername,
      @Query("driver_licence_no") String licencenum,
      @Query("driver_licence_expiry") String expiredate,
      @Query("aadhar_no") String aadhar,
      @Query("temp_id") String tempid,
      @Query("screen") String screen,
      @Query("vehicle_mode") String vehicle_mode

  );

  /**
   * Posts vehicle details to the same path as the driver details call above. Like that call, it
   * also sends screen, vehicle_mode, mobno and temp_id.
   */
  @POST("addDriverDataFromDriverApp")
  Call<AddAutoResV1> getvehicleuploaddetails(
      @Query("colour") String colour,
      @Query("category") String category,
      @Query("models") String models,
      @Query("registration_no") String regnum,
      @Query("screen") String screen,
      @Query("vehicle_mode") String vehicle_mode,
      @Query("mobno") String mobno,
      @Query("temp_id") String tempid
  );

  /**
   * Bank details for the same path; unlike the driver and vehicle calls, it sends no vehicle_mode.
   * Account number and IFSC code go in the URL query string.
   */
  @POST("addDriverDataFromDriverApp")
  Call<AddAutoResV1> getpaymentuploaddetails(
      @Query("driver_bankname") String bankname,
      @Query("driver_branchname") String branchname,
      @Query("driver_beneficiary") String beneficiary,
      @Query("driver_accno") String accnum,
      @Query("driver_ifsc") String ifsccode,
      @Query("mobno") String mobno,
      @Query("temp_id") String tempid,
      @Query("screen") String screen
  );

  /**
   * A POST with no parameters and an empty body, like getVehicleColour below.
   */
  @POST("getDriveVehicleCategory")
  Call<VehicleCategoryResponse> getDriveVehicleCategory();

  @POST("getDriveVehicleColors")
  Call<VehicleColorResponse> getVehicleColour();

  /**
   * category is sent verbatim, after URL encoding, as the only query parameter.
   */
  @POST("getDriveVehicleModels")
  Call<VehicleModelResponse> getDriveVehicleModels(@Query("category") String category);



  /**
   * Reads the opted categories through a form body; savevehiclecategorylist below writes through a
   * different path.
   */
  @FormUrlEncoded
  @POST("vehicle_categories_opted.php")
  Call<VehiclecategorylistResponse> vehiclecategorylist(@Field("driver_id") String driver_id,
                                                        @Field("vehicle_id") String vehicle_id);



  /**
   * The only Body call: the whole VehicleCategoryData is serialized by the converter configured on
   * the Retrofit instance. Retrofit rejects a null body argument.
   */
  @POST("save_vehicle_categories.php")
  Call<VehicleCategorySaveResponse> savevehiclecategorylist(@Body VehicleCategoryData vehicleCategoryData);

  /**
   * Both ids travel in the query string of a POST with an empty body.
   */
  @POST("getDocumentStatus.php")
  Call<DocumentStatusResponse> documentStatus(@Query("driver_id") String driverid,
                                              @Query("vehicle_id") String vehicleid);

  @POST("vehicle_in_sight.php")
  Call<VehicleInsideResponse> vehicleInside(@Query("vehicle_id") String vehicle_id);

   /**
    * Sends the same two query values as rideStatus, to a different path.
    */
   @POST("outer_area_booking_list.php")
   Call<OuterareaResponse> outerarealist(@Query("driver_id") String driverid,
                                         @Query("vehicle_id") String vehicleid);

  @POST("top_earning_cabs.php")
  Call<TopEarningResponse> topEarning(@Query("vehicle_id") String vehicle_id);

  /**
   * One file part plus named text parts from the map; a null map key or value makes Retrofit throw
   * before anything is sent.
   */
  @Multipart
  @POST("add_bank_account_details.php")
  Call<AddBankDetailRes> addBankDetailsForWithDraw(@Part MultipartBody.Part file,
                                                   @PartMap HashMap<String, RequestBody> data);
  /**
   * withdrawal_amount is sent as text in the form body, so the caller decides its formatting, e.g.
   * 150 or 150.00.
   */
  @FormUrlEncoded
  @POST("withdrawal_request.php")
  Call<WithDrawRequestRes> withDrawRequest(@Field("vehicle_id") String vehicle_id,
                                                  @Field("driver_id") String driver_id,
                                                  @Field("withdrawal_amount") String withdrawal_amount);



  /**
   * Form body with the vehicle and driver ids; the reply is parsed into a single
   * BalanceDetailResponse.
   */
  @FormUrlEncoded
  @POST("credit_balance.php")
  Call<BalanceDetailResponse> balanceDetails(@Field("vehicle_id") String vehicle_id,
                                             @Field("driver_id") String driver_id);
}
