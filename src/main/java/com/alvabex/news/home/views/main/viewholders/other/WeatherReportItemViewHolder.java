/*
 * Shows one WeatherReport in a discovery card. The constructor looks up the four views once. bind
 * writes the temperature, the text and two images, then installs a click handler that captures the
 * chosen link, so each rebind replaces the handler with one for the new report. Network state is
 * checked when the card is tapped, not when it is bound.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvabex.news.R;
import com.alvabex.news.community.model.WeatherReport;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.util.Locale;

/**
 * Weather card at the start of the content-discovery strip: current temperature in Celsius, the
 * weather text with its icon, and the weather provider's logo. A tap opens the provider's page
 * for the place.
 */
public class WeatherReportItemViewHolder extends RecyclerView.ViewHolder {

    private final ImageView weatherIconView;
    private final TextView temperatureView;
    private final TextView weatherTextView;
    private final ImageView vendorLogoView;

    private final Activity activity;
    private final String pageName;

    public WeatherReportItemViewHolder(View itemView, Activity activity, String pageName) {
        super(itemView);
        this.activity = activity;
        this.pageName = pageName;
        weatherIconView = itemView.findViewById(R.id.weather_icon);
        temperatureView = itemView.findViewById(R.id.temperature);
        weatherTextView = itemView.findViewById(R.id.weather_text);
        vendorLogoView = itemView.findViewById(R.id.vendor_logo);
    }

    public void bind(final WeatherReport report, int position) {
        // A null report returns before any view is touched, so a recycled holder keeps whatever
        // the previous report put there.
        if (report == null) {
            return;
        }
        WeatherReport.Temperature temperature = report.getTemperature();
        if (temperature != null && temperature.getMetric() != null) {
            WeatherReport.Metric metric = temperature.getMetric();
            // Rounds to a whole number: a value of 27.6 with unit "C" shows "28°C", and a null
            // unit shows just "28°". Locale.ENGLISH keeps the digits Latin whatever the device
            // language is.
            temperatureView.setText(String.format(Locale.ENGLISH, "%.0f°%s", metric.getValue(),
                    metric.getUnit() == null ? "" : metric.getUnit()));
            temperatureView.setVisibility(View.VISIBLE);
        } else {
            temperatureView.setVisibility(View.GONE);
        }
        weatherTextView.setText(report.getWeatherText());

        // Both images are skipped when the context cannot take a Glide request, and the views keep
        // whatever they showed before.
        if (Utils.isValidContextForGlide(activity)) {
            Glide.with(activity).load(report.getWeatherIcon()).into(weatherIconView);
            Glide.with(activity).load(report.getVendorLogo()).into(vendorLogoView);
        }

        // The mobile link is used when present; when it is empty the general link is used instead,
        // and that one may also be empty.
        final String link = TextUtils.isEmpty(report.getMobileLink()) ? report.getLink() : report.getMobileLink();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(link)) {
                    return;
                }
                if (!Util.isConnectedToNetwork(activity)) {
                    Util.displayNoNetworkToast(activity);
                    return;
                }
                new Navigator(activity, "webview", report.getWeatherText(), null, link, null, null,
                        pageName, null, null, "click").navigate();
            }
        });
    }
}
