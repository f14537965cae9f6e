/*
 * Runs a timed quiz of one kind of arithmetic task, chosen by the Test extra, at an easy or hard
 * Level. Each press of the enter key checks the typed answer, shows feedback and generates the
 * next task. Once Calcs reaches zero, the activity returns the elapsed time plus 5000 ms for each
 * error. For multiplication, per-pair statistics in Ergebnisse are loaded on resume, updated after
 * each answer and saved on pause, and they steer the choice toward pairs answered slowly.
 */
package acs.tools.matheass;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class MatheAssActivity extends Activity {
	private static final int LEVEL_HARD = 1;
	private static final int LEVEL_EASY = 0;
	private static final int MULTIPLIKATION = 0;
	private static final int ADDITION = 1;
	private static final int SUBTRAKTION = 2;
	private static final int DIVISION = 3;
	public int Pruefung,Level;
	public int Fehlerzaehler=0;
	/**
	 * Tasks still to ask; each generator decrements it, and the call after it reaches 0 ends the
	 * test, so 20 tasks are asked.
	 */
	public int Calcs=20;
	public String Rechnung;
	public int Ergebnis;
	public TextView txt_Rechnung,txt_Ergebnis,txt_Eingabe;
	public long TestStart,TestEnde,TestDauer,StartTime;
	/**
	 * Indexed [factor1][factor2][k] for factors 1..15, with index 0 unused. k=0 counts attempts,
	 * k=1 is correct minus wrong answers, and k=2 is a smoothed answer time in ms.
	 */
	public int[][][] Ergebnisse = new int[16][16][3];
	public int f1,f2;

	private void setFonts()
	{
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Without extras both stay 0, which means multiplication at easy level.
			Pruefung = extras.getInt("Test");
			Level = extras.getInt("Level");
		}
		
		TestStart = System.currentTimeMillis();
		Fehlerzaehler = 0;
		setContentView(R.layout.calculate);
		txt_Rechnung = (TextView) findViewById(R.id.txt_Rechnung);
		txt_Ergebnis = (TextView) findViewById(R.id.txt_Antwort);
		txt_Eingabe = (TextView) findViewById(R.id.txt_Eingabe);
		setFonts();
		// onResume runs after onCreate, so the first multiplication task is picked before stored
		// statistics are loaded.
		GeneriereRechnung();
	}

	@Override
	protected void onPause() {
		// Saving on pause and loading on resume keeps the statistics across sessions.
		SaveStatistics();
		super.onPause();
	}

	@Override
	protected void onResume() {
		LoadStatistics();
		super.onResume();
	}

	public void custkeyPressed(View v) {
		String Help;
		switch (v.getId()) {
		case R.id.custkey_1:
			txt_Eingabe.append("1");
			break;
		case R.id.custkey_2:
			txt_Eingabe.append("2");
			break;
		case R.id.custkey_3:
			txt_Eingabe.append("3");
			break;
		case R.id.custkey_4:
			txt_Eingabe.append("4");
			break;
		case R.id.custkey_5:
			txt_Eingabe.append("5");
			break;
		case R.id.custkey_6:
			txt_Eingabe.append("6");
			break;
		case R.id.custkey_7:
			txt_Eingabe.append("7");
			break;
		case R.id.custkey_8:
			txt_Eingabe.append("8");
			break;
		case R.id.custkey_9:
			txt_Eingabe.append("9");
			break;
		case R.id.custkey_b:
			// Backspace removes the last digit; on empty input it does nothing.
			Help = txt_Eingabe.getText().toString();
			if (Help.length() > 0)
				txt_Eingabe.setText(Help.substring(0, Help.length() - 1));
			break;
		case R.id.custkey_0:
			txt_Eingabe.append("0");
			break;
		case R.id.custkey_e:
			PruefeRechnung();
			break;

		}
	}

	public void ClearStats() {
		for (int x = 1; x <= 15; x++) {
			for (int y = 1; y <= 15; y++) {
				Ergebnisse[x][y][0] = 0;
				Ergebnisse[x][y][1] = 0;
				Ergebnisse[x][y][2] = 4000;
			}
		}
	}

	public void SaveStatistics() {
		// Keys have the form Value_x_y_k; for example, Value_3_7_2 holds the time for 3 x 7.
		SharedPreferences einstellungen = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
		SharedPreferences.Editor editor = einstellungen.edit();
		for (int x = 1; x <= 15; x++) {
			for (int y = 1; y <= 15; y++) {
				editor.putInt("Value_" + x + "_" + y + "_0", Ergebnisse[x][y][0]);
				editor.putInt("Value_" + x + "_" + y + "_1", Ergebnisse[x][y][1]);
				editor.putInt("Value_" + x + "_" + y + "_2", Ergebnisse[x][y][2]);
			}
		}
		editor.commit();
	}

	public void LoadStatistics() {
		SharedPreferences einstellungen = getSharedPreferences(getPackageName() + "_preferences",
				MODE_PRIVATE);
		for (int x = 1; x <= 15; x++) {
			for (int y = 1; y <= 15; y++) {
				Ergebnisse[x][y][0] = einstellungen.getInt("Value_" + x + "_"+ y + "_" + 0, 0);
				Ergebnisse[x][y][1] = einstellungen.getInt("Value_" + x + "_"+ y + "_" + 1, 0);
				// A missing key reads as 0; a time of 0 still weighs 1 in the pick because the
				// weight is clamped to at least 1.
				Ergebnisse[x][y][2] = einstellungen.getInt("Value_" + x + "_"+ y + "_" + 2, 0);
			}
		}
	}

	public void GeneriereRechnung() 
	{
		switch (Pruefung) 
		{
		case MULTIPLIKATION:
			GeneriereMultiplikation();
			break;
		case ADDITION:
			GeneriereAddition();
			break;
		case SUBTRAKTION:
			GeneriereSubtraktion();
			break;
		case DIVISION:
			GeneriereDivision();
			break;
		}
	}
	
	private void GeneriereAddition()
	{
		if (Calcs==0)sendResult();
		else
		{
			Calcs--;
			int Summand1,Summand2;
			if (Level==LEVEL_EASY)
			{
				Summand1 = (int) (10 * Math.random() + 1);
				Summand2 = (int) (10 * Math.random() + 1);				
			}
			else
			{
				Summand1 = (int) (50 * Math.random() + 1);
				Summand2 = (int) (50 * Math.random() + 1);				
			}
			Ergebnis = Summand1 + Summand2;
			Rechnung=String.format("%d + %d = ", Summand1, Summand2);
			txt_Rechnung.setText(Rechnung);
			txt_Eingabe.setText("");
		}
	}
	
	private void GeneriereSubtraktion()
	{
		if (Calcs==0)sendResult();
		else
		{
			Calcs--;
			int Minuend,Subtrahend;
			if (Level==LEVEL_EASY)
			{
				// Easy draws a minuend of 11..20 and a subtrahend of 1..9, so the result is at
				// least 2. Hard draws 20..69 and 1..19, so the result is at least 1.
				Minuend = (int) (10 * Math.random() + 11);
				Subtrahend = (int) (9 * Math.random() + 1);				
			}
			else
			{
				Minuend = (int) (50 * Math.random() + 20);
				Subtrahend = (int) (19 * Math.random() + 1);				
			}
			Ergebnis = Minuend-Subtrahend;
			
			Rechnung=String.format("%d - %d = ", Minuend, Subtrahend);
			txt_Rechnung.setText(Rechnung);
			txt_Eingabe.setText("");
		}
	}
	
	private void GeneriereDivision()
	{
		if (Calcs==0)sendResult();
		else
		{
			Calcs--;
			int Divisor,Dividend;
			if (Level==LEVEL_EASY)
			{
				// The dividend is built as result times divisor, so every task divides evenly; for
				// example, divisor 4 and result 7 give "28 : 4 = ". Hard only widens the divisor
				// range to 1..20.
				Divisor = (int) (10 * Math.random() + 1);
				Ergebnis = (int) (10 * Math.random() + 1);
				Dividend = (Ergebnis*Divisor);
			}
			else
			{
				Divisor = (int) (20 * Math.random() + 1);
				Ergebnis = (int) (10 * Math.random() + 1);
				Dividend = (Ergebnis*Divisor);
			}
			Rechnung=String.format("%d : %d = ", Dividend, Divisor);
			txt_Rechnung.setText(Rechnung);
			txt_Eingabe.setText("");
		}
	}
	
	private void GeneriereMultiplikation() 
	{
		if (Calcs==0)sendResult();
		else
		{
			Calcs--;
			int Total = getSumme();
			// Wert is a random integer in 1..Total, so getFaktors picks each pair with a
			// probability proportional to its weight.
			int Wert = (int) (Total * Math.random() + 1);
			getFaktors(Wert);
			txt_Rechnung.setText(String.format("%d x %d = ", f1, f2));
			txt_Eingabe.setText("");
			// Per-task timer, used only by pruefeMultiplikation.
			StartTime = System.currentTimeMillis();
		}
	}
	
	private void sendResult() 
	{
		txt_Rechnung.setText("");
		txt_Ergebnis.setText("");
		txt_Eingabe.setText("");
		
		TestEnde = System.currentTimeMillis();
		TestDauer = TestEnde - TestStart;
		
		// For example, 95000 ms with 3 errors becomes 110000 ms.
		TestDauer = TestDauer + (Fehlerzaehler*5000);
		
		Intent Result = new Intent();
		Result.putExtra("Time", TestDauer);
		setResult(RESULT_OK, Result);
		finish();
	}
	
	// Weighted pick: slower-answered factor pairs get a larger share of Wert
	private void getFaktors(int Wert)
	{
		int Limit = 10;
		if (Level==LEVEL_HARD) Limit = 15;
		int Temp;
		for (int x = 1; x <= Limit; x++)
			for (int y = 1; y <= Limit; y++) {
				// The weight is the cube of the stored time in whole seconds, at least 1; for
				// example, 5400 ms gives 125 and 800 ms gives 1.
				Temp = Ergebnisse[x][y][2] / 1000;
				if (Temp <= 0) Temp = 1;
				Temp = (int) Math.pow(Temp, 3);
				// Weights are subtracted in row order until Wert is 0 or below. With all weights 1
				// on easy and Wert 12, row 1 takes 10, and the pick is 2 x 2.
				Wert = Wert - Temp;
				if (Wert <= 0) {
					f1 = x;
					f2 = y;
					return;
				}
			}		
	}

	/**
	 * This must use the same Limit and weight rule as getFaktors. Otherwise Wert could exceed the
	 * sum and leave f1 and f2 from the previous task.
	 */
	public int getSumme() {
		int Temp,Summe,Limit;
		Summe = 0;
		Limit = 10;
		if (Level==LEVEL_HARD) Limit = 15;
		for (int x = 1; x <= Limit; x++)
			for (int y = 1; y <= Limit; y++) 
			{
				Temp = Ergebnisse[x][y][2] / 1000;
				if (Temp <= 0) Temp = 1;
				Temp = (int) Math.pow(Temp, 3);
				Summe = Summe + Temp;
			}
		return Summe;
	}

	/**
	 * Every answer, right or wrong, is followed by the next task or by the end of the test.
	 */
	public void PruefeRechnung() 
	{
		switch (Pruefung) 
		{
		case MULTIPLIKATION:
			pruefeMultiplikation();
			break;
		case ADDITION:
			pruefeErgebnis();
			break;
		case SUBTRAKTION:
			pruefeErgebnis();
			break;
		case DIVISION:
			pruefeErgebnis();
			break;
		}
		GeneriereRechnung();
	}
	
	private void pruefeErgebnis()
	{
		// Empty or unparsable input stays 0, which no generated task has as its answer, so it
		// counts as wrong.
		int Eingabe = 0;
		try {
			Eingabe = Integer.parseInt(txt_Eingabe.getText().toString());
		} catch (Exception v) {
		}
		if (Eingabe == Ergebnis)
			txt_Ergebnis.setText(getString(R.string.str_Correct));
		else 
		{
			txt_Ergebnis.setText(String.format(getString(R.string.str_Wrong), Rechnung,Ergebnis));
			Fehlerzaehler++;
		}
	}
	
	private void pruefeMultiplikation() 
	{
		int Eingabe;
		long EndeZeit = System.currentTimeMillis();
		// Two seconds are taken off as reading time, and the result is clamped to 1000..8000 ms;
		// for example, 6500 ms elapsed gives 4500.
		long deltaT = (EndeZeit - StartTime) - 2000;
		if (deltaT> 8000) deltaT = 8000;
		if (deltaT<1000) deltaT = 1000;
		Eingabe = 0;
		try {
			Eingabe = Integer.parseInt(txt_Eingabe.getText().toString());
		} catch (Exception v) {
		}
		int Produkt = (f1 * f2);
		if (Eingabe == Produkt)
		{
			txt_Ergebnis.setText("Richtig ");
			Ergebnisse[f1][f2][0] = Ergebnisse[f1][f2][0] + 1;
			Ergebnisse[f1][f2][1] = Ergebnisse[f1][f2][1] + 1;
		} 
		else 
		{
			txt_Ergebnis.setText(String.format("Leider nicht. \n%d x %d ist %d",f1, f2, Produkt));
			Ergebnisse[f1][f2][0] = Ergebnisse[f1][f2][0] + 1;
			Ergebnisse[f1][f2][1] = Ergebnisse[f1][f2][1] - 1;
			// A wrong answer counts as the slowest time, which raises the weight of that pair.
			deltaT = 8000;
			Fehlerzaehler++;
		}
		// The stored time moves 30% toward this answer's time; for example, 4000 with a new 8000
		// becomes 4000 + 1200 = 5200.
		Ergebnisse[f1][f2][2] = (int) ((deltaT - Ergebnisse[f1][f2][2]) * 0.3)+ Ergebnisse[f1][f2][2];
	}
}
