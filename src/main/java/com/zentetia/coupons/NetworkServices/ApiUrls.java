/*
 * Endpoint roots kept as public, non-final statics that any code can reassign. NewsApiUrl,
 * WeatherApiUrl and BaseUrl end in a slash, as Retrofit requires of a base URL.
 */
package com.zentetia.coupons.NetworkServices;

public class ApiUrls {

      public static String NewsApiUrl = "https://newsapi.org/v1/";
      public static String WeatherApiUrl = "https://api.openweathermap.org/data/2.5/";
      public static String VehicleUrl = "https://parivahan.gov.in/rcdlstatus/?pur_cd=102";

      public static String BaseUrl = "https://api.backend.example:8080/";
      public static String HpJobsUrl = "http://jobs.backend.example/hp-jobs";

}
