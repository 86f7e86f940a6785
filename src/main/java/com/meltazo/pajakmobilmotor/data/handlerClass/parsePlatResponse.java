/*
 * Reads a vehicle lookup response and turns its nested "data" object into two results: a list of
 * titled display rows and a pajakData record. Both are stored in the ManagerData singleton. When
 * the server reports an error code or a text message instead of a record, that value goes to
 * ManagerData.Message. Each field is read in its own guarded block, so a missing or malformed
 * field only drops that one entry.
 */
package com.meltazo.pajakmobilmotor.data.handlerClass;

import com.meltazo.pajakmobilmotor.MyUtil;
import com.meltazo.pajakmobilmotor.data.Handler;
import com.meltazo.pajakmobilmotor.data.ManagerData;
import com.meltazo.pajakmobilmotor.data.model.listData;
import com.meltazo.pajakmobilmotor.data.model.pajakData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class parsePlatResponse extends Handler {
	
	@Override
	public void parse(int id,JSONObject jsonObject) {
		try {
			if (jsonObject != null) {
				// getInt throws JSONException when "status" is absent or not numeric. The outer
				// catch then ends parse with ManagerData untouched.
				int status = jsonObject.getInt("status");
				// Runs before status is checked, so the handler status is 0 for every response
				// with a numeric status, error statuses included.
				setStatus(0);
				
				String strData = jsonObject.optString("data");
				if (status == 0) {
					// Clearing first means that when "data" is missing or is not a JSON object
					// (optString gives an empty string and the constructor below throws), no
					// record from an earlier lookup survives.
					ManagerData.instance().respPjkData = null;
					ManagerData.instance().Message = "";

					int msgSts = 0;
					String msg = "";
					JSONObject obj = new JSONObject(strData);
					if(obj!=null)
					{
						// If either lookup fails, msgSts is forced back to 0. A data object
						// without these keys therefore counts as a vehicle record, and so does one
						// with "status" but no "msg".
						try {
							msgSts = obj.getInt("status");
							msg = obj.getString("msg");
						} catch (Exception e) {
							msgSts = 0;
						}
					}
					if(msgSts == 0)
					{
						if(msg.length() <= 0)
						{
							// Rows are appended in the order of the blocks below. A failed block
							// adds neither its row nor its pajakData setter.
							ArrayList<listData> list = new ArrayList<listData>();
							pajakData dt = new pajakData();
							
							try {
								
								if (obj != null) {
									
									try {
										listData temp = new listData();
										temp.setTitle("Nomor Polisi");
										// If the number part does not parse as an int,
										// NumberFormatException skips the plate row and both NoPol
										// setters.
										String nopol = obj.getString("NoPol");
										String cd = MyUtil.instance().getPlatCode(nopol);
										String no = MyUtil.instance().getPlatNumber(nopol);
										String bcd = MyUtil.instance().getEndPlatCode(nopol);
										// normalize the number part, dropping leading zeros
										int intNopol = Integer.parseInt(no);
										no = String.valueOf(intNopol);
										
										// The display form joins the parts with spaces and the
										// setNoPolNoSpace form joins them directly. For example,
										// parts "B", "0123" and "XYZ" become "B 123 XYZ" and
										// "B123XYZ".
										temp.setData(cd+" "+no+" "+bcd); 
										list.add(temp);
										dt.setNoPolNoSpace(cd+no+bcd);
										dt.setNoPol(cd+" "+no+" "+bcd);
									} catch (Exception e1) {
										e1.printStackTrace();
									}
									
									try {
										listData temp = new listData();
										temp.setTitle("Merek");
										// Runs of whitespace collapse to one space and the ends
										// are trimmed, so "HONDA   BEAT " becomes "HONDA BEAT".
										// The same cleanup applies to the other text fields that
										// use it.
										temp.setData(obj.getString("Merek").replaceAll("\\s+", " ").trim());
										dt.setMerek(obj.getString("Merek").replaceAll("\\s+", " ").trim());
										list.add(temp);
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {
										listData temp = new listData();
										temp.setTitle("Merek / Tipe");
										temp.setData(obj.getString("MerekTipe").replaceAll("\\s+", " ").trim());
										dt.setMerekTipe(obj.getString("MerekTipe").replaceAll("\\s+", " ").trim());
										list.add(temp);
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									
									try
									{
										listData temp = new listData();
										temp.setTitle("Warna"); 
										temp.setData(obj.getString("Color").replaceAll("\\s+", " ").trim());
										dt.setColor(obj.getString("Color").replaceAll("\\s+", " ").trim());
										list.add(temp);
									}
									catch (Exception e) { e.printStackTrace(); }
									try
									{
										listData temp = new listData();
										temp.setTitle("Wilayah"); 
										temp.setData(obj.getString("Wilayah").replaceAll("\\s+", " ").trim());
										dt.setWilayah(obj.getString("Wilayah").replaceAll("\\s+", " ").trim());
										list.add(temp);
									}
									catch (Exception e) { e.printStackTrace(); }
									try
									{
										listData temp = new listData();
										temp.setTitle("Jenis");
										temp.setData(obj.getString("Jenis").replaceAll("\\s+", " ").trim());
										dt.setJenis(obj.getString("Jenis").replaceAll("\\s+", " ").trim());
										list.add(temp);
									}
									catch (Exception e) {e.printStackTrace(); }

									try
									{
										listData temp = new listData();
										temp.setTitle("Tahun"); 
										// Year and sale value are stored exactly as received,
										// without the whitespace cleanup.
										temp.setData(obj.getString("Tahun"));
										dt.setTahun(obj.getString("Tahun"));
										list.add(temp);
									}
									catch (Exception e) { e.printStackTrace(); }
									try
									{
										listData temp = new listData();
										temp.setTitle("Nilai Jual");
										temp.setData(obj.getString("NilaiJual")); 
										dt.setNilaiJual(obj.getString("NilaiJual"));
										list.add(temp);
									}
									catch (Exception e) { e.printStackTrace(); }
									
									try
									{
										listData temp = new listData();
										temp.setTitle("Bobot");
										temp.setData(obj.getString("Bobot").replaceAll("\\s+", " ").trim());
										dt.setBobot(obj.getString("Bobot").replaceAll("\\s+", " ").trim());
										list.add(temp);
									}
									catch (Exception e) { e.printStackTrace(); }
									
									try
									{
										listData temp = new listData();
										temp.setTitle("Pajak"); 
										temp.setData(obj.getString("Pajak").replaceAll("\\s+", " ").trim());
										dt.setPajak(obj.getString("Pajak").replaceAll("\\s+", " ").trim());
										list.add(temp);
									}
									catch (Exception e) { e.printStackTrace(); }

									try
									{
										listData temp = new listData();
										temp.setTitle("SWDKLLJ"); 
										temp.setData(obj.getString("SWDKLLJ").replaceAll("\\s+", " ").trim());
										dt.setSWDKLLJ(obj.getString("SWDKLLJ").replaceAll("\\s+", " ").trim());
										list.add(temp);
									}
									catch (Exception e) { e.printStackTrace(); }
									
									try
									{
										listData temp = new listData();
										temp.setTitle("Tgl Pajak");
										// The row shows the convertDate result while pajakData
										// keeps the raw string. If convertDate throws, neither is
										// set, because the row data is set first.
										temp.setData(MyUtil.instance().convertDate(obj.getString("TglPajak")));
										dt.setTglPajak(obj.getString("TglPajak"));
										list.add(temp);
									}
									catch (Exception e) { e.printStackTrace(); }
									
									try
									{
										listData temp = new listData();
										temp.setTitle("Tgl SWDKLLJ");
										temp.setData(MyUtil.instance().convertDate(obj.getString("TglSWDKLLJ")));
										dt.setTglSWDKLLJ(obj.getString("TglSWDKLLJ"));
										list.add(temp);
									}
									catch (Exception e) { e.printStackTrace(); }
									
									
									try
									{
										listData temp = new listData();
										temp.setTitle("Tgl STNK");
										temp.setData(MyUtil.instance().convertDate(obj.getString("TglSTNK")));
										dt.setTglSTNK(obj.getString("TglSTNK"));
										list.add(temp);
									}
									catch (Exception e) { e.printStackTrace(); }
									
									try
									{
										listData temp = new listData();
										temp.setTitle("Mesin (CC)");
										temp.setData(obj.getString("CCMesin"));
										dt.setCCMesin(obj.getString("CCMesin"));
										list.add(temp);
									}
									catch (Exception e) { e.printStackTrace(); }
									
									try
									{
										listData temp = new listData();
										temp.setTitle("No.Rangka");
										temp.setData(obj.getString("NoRangka"));
										dt.setNoRangka(obj.getString("NoRangka"));
										list.add(temp);
									}
									catch (Exception e) { e.printStackTrace(); }
									
									try
									{
										listData temp = new listData();
										temp.setTitle("No.Mesin"); 
										temp.setData(obj.getString("NoMesin"));
										dt.setNoMesin(obj.getString("NoMesin"));
										list.add(temp);
									}
									catch (Exception e) { e.printStackTrace(); }
									
									
									try {
											// The three numeric amounts share one try, so a
											// missing intPajak also skips intSWDKLLJ and
											// intNilaiJual. These values get no display row.
											dt.setIntPajak(obj.getDouble("intPajak"));
											dt.setIntSWDKLLJ(obj.getDouble("intSWDKLLJ"));
											dt.setIntNilaiJual(obj.getDouble("intNilaiJual"));
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									
									
									try
									{
										listData temp = new listData();
										temp.setTitle("Nama Pemilik");
										temp.setData(obj.getString("NamaPemilik").replaceAll("\\s+", " ").trim()); 
										dt.setNamaPemilik(obj.getString("NamaPemilik").replaceAll("\\s+", " ").trim());
										list.add(temp);
									}
									catch (Exception e) { e.printStackTrace(); } 
									
									
									try
									{
										listData temp = new listData();
										temp.setTitle("No.BPKB"); 
										temp.setData(obj.getString("NoBPKB"));
										dt.setNoBPKB(obj.getString("NoBPKB"));
										list.add(temp);
									}
									catch (Exception e) { e.printStackTrace(); }
									
									try
									{
										listData temp = new listData();
										temp.setTitle("Nopol Mutasi");
										temp.setData(obj.getString("NopolMutasi"));
										dt.setNopolMutasi(obj.getString("NopolMutasi"));
										list.add(temp);
									}
									catch (Exception e) { e.printStackTrace(); }
									
									
									
									try
									{
										listData temp = new listData();
										temp.setTitle("Bahan Bakar");
										temp.setData(obj.getString("BahanBakar"));
										dt.setBahanBakar(obj.getString("BahanBakar"));
										list.add(temp);
									}
									catch (Exception e) { e.printStackTrace(); }
									
									
									try
									{
										listData temp = new listData();
										temp.setTitle("Denda");
										temp.setData(obj.getString("Denda"));
										dt.setDenda(obj.getString("Denda"));
										list.add(temp);
									}
									catch (Exception e) { e.printStackTrace(); }
									
								
									
									try
									{
										listData temp = new listData();
										temp.setTitle("Progressif");
										temp.setData(obj.getString("Progressif")); 
										dt.setProgressif(obj.getString("Progressif"));
										list.add(temp);
									}
									catch (Exception e) { e.printStackTrace(); }
									
									try
									{
										listData temp = new listData();
										temp.setTitle("Denda Pajak");
										temp.setData(obj.getString("DendaPajak"));
										dt.setDendaPajak(obj.getString("DendaPajak"));
										list.add(temp);
									}
									catch (Exception e) { e.printStackTrace(); }
									
	
									try
									{
										listData temp = new listData();
										temp.setTitle("Denda SWDKLLJ"); 
										temp.setData(obj.getString("DendaSWDKLLJ"));
										dt.setDendaSWDKLLJ(obj.getString("DendaSWDKLLJ"));
										list.add(temp);
									}
									catch (Exception e) { e.printStackTrace(); }
									
								}
							}
							catch (Exception e) { e.printStackTrace(); }
							
							if(dt != null && list != null)
							{
								try {
									// The list and record are replaced together. Even when every
									// field block failed, an empty list and an unfilled record are
									// stored here.
									ManagerData.instance().respPjkData = dt;
									ManagerData.instance().respListPjk = list;
								}
								catch (Exception e) {
									e.printStackTrace();
								}
								
							} 
						}
						else
						if(msg.length() > 1)
						{
							ManagerData.instance().Message = msg;
						}
					}
					else
					{
						// A nonzero inner status clears the list and stores the code as text, for
						// example 2 becomes "2". respPjkData was already nulled above.
						ManagerData.instance().respListPjk = null;
						ManagerData.instance().Message = Integer.toString(msgSts);
					}					
					
				}
				else
				if(status < 0)
				{
					ManagerData.instance().respListPjk = null;
					ManagerData.instance().Message = Integer.toString(status);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void parseHTML(int id, String htmlString) {
		
		
	}

}
