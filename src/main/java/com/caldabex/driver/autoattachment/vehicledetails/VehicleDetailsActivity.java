/*
 * Shows a vehicle details screen: it inflates the layout, looks up the back icon, an activity
 * spinner and a vehicle number field, and wires only the back icon, which then acts as the system
 * back action. The spinner and field are looked up but not filled here.
 */
package com.caldabex.driver.autoattachment.vehicledetails;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.caldabex.driver.R;

public class VehicleDetailsActivity extends AppCompatActivity {
   ImageView img_back;
   Spinner spi_listactivite;
   EditText edt_vehicleId;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_vehicledetails);

      img_back = findViewById(R.id.back);
      spi_listactivite=findViewById(R.id.sp_active);
      edt_vehicleId=findViewById(R.id.edit_vechleno);

      img_back.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            onBackPressed();
         }
      });
   }
}
