-- D0001, Derge Kangyur stand-in (Tibetan face): a root head, two chapters, one section and six
-- pages in two bampos. The pages use each kind of markup the reader handles; the notes on 2a and
-- 3b name images that the server serves as placeholders.
INSERT INTO kdb (name) VALUES ('degekangyur');

INSERT INTO head (_id, sutraId, parentHeadId, name, n, lv, bo, en, tw, cn, t) VALUES
  (1, 1, -1, 'mdo dpe mtshon', '1', '1', 'མདོ་དཔེ་མཚོན།', 'The Sample Sutra', '範例經', '范例经', 'mdo dpe mtshon'),
  (2, 1, 1, 'le''u dang po', '2', '1.1', 'ལེའུ་དང་པོ།', 'Chapter One', '第一品', '第一品', 'le''u dang po'),
  (3, 1, 2, 'dbu', '3', '1.1.1', 'དབུ།', 'Opening', '序', '序', 'dbu'),
  (4, 1, 1, 'le''u gnyis pa', '2', '1.2', 'ལེའུ་གཉིས་པ།', 'Chapter Two', '第二品', '第二品', 'le''u gnyis pa');

INSERT INTO pb (_id, headId, bampoLewuId, pbName, orderNumber) VALUES
  (1, 2, 1, '1b', 1),
  (2, 3, 1, '2a', 2),
  (3, 3, 1, '2b', 3),
  (4, 4, 2, '3a', 4),
  (5, 4, 2, '3b', 5),
  (6, 4, 2, '4a', 6);

INSERT INTO sutra_voltext_data (_id, pbId, headId, bampoLewuId, type, text) VALUES
  (1, 1, 2, 1, 'text',
   '<htitle>ལེའུ་དང་པོ།</htitle><jp>1b</jp><span class="pm pmentry">༄༅།</span>སངས་རྒྱས་དང་བྱང་ཆུབ་སེམས་དཔའ་ཐམས་ཅད་ལ་ཕྱག་འཚལ་ལོ།<span class="p end"></span>
ཆོས་འདི་ནི་དཔེ་མཚོན་གྱི་ཡི་གེ་ཡིན་ནོ།<span class="p end"></span>'),
  (2, 2, 3, 1, 'text',
   '<jp>2a</jp>འདི་སྐད་བདག་གིས་ཐོས་པ་དུས་གཅིག་ན། སངས་རྒྱས་<span class="note pop" data-info="སྣར་ཐང་། ཆོས་ཀྱི་" data-simg="images/D0001/note-1-s.png" data-bimg="images/D0001/note-1-b.png" data-type="variant">ཆོས་ཀྱིས་</span>ཀྱི་གནས་ན་བཞུགས་ཏེ། <span class="small match-back">ཞེས་</span>སེམས་ཅན་ཐམས་ཅད་ལ་ཆོས་བསྟན་ཏེ།
ཞེས་གསུངས་སོ། སེམས་ཅན་ཐམས་ཅད་'),
  (3, 3, 3, 1, 'text',
   '<span class="p start continued"></span>བདེ་བ་དང་ལྡན་པར་གྱུར་ཅིག<span class="p end"></span>སངས་རྒྱས་ཀྱི་ཆོས་ནི་<span class="red match-back">ཟབ་མོ་</span>ཡིན་ནོ། ཟབ་མོ་<span class="p end"></span>'),
  (4, 4, 4, 2, 'text',
   '<htitle>ལེའུ་གཉིས་པ།</htitle><span class="pm pmentry">༄༅།</span>དེ་ནས་སངས་རྒྱས་ཀྱིས་བཀའ་སྩལ་པ།<span class="small red match-back">ལོ་</span> བྱང་ཆུབ་ཀྱི་སེམས་བསྐྱེད་པར་བྱའོ། ལོ་<span class="p end"></span>'),
  (5, 5, 4, 2, 'text',
   'སངས་རྒྱས་ཀྱི་ཞིང་<span class="note pop" data-info="ཞུ་དག་པའི་མཆན། ཞིང་ཁམས་" data-simg="images/D0001/note-2-s.png" data-type="editor">ཞིང་</span>ན་བཞུགས་པའི་བྱང་ཆུབ་སེམས་དཔའ་རྣམས་ཀྱིས་ཆོས་ཉན་ཏོ།<span class="p end"></span>'),
  (6, 6, 4, 2, 'text',
   'སངས་རྒྱས་ཀྱིས་དེ་སྐད་ཅེས་བཀའ་སྩལ་ནས། འཁོར་དེ་དག་ཡི་རངས་ཏེ་མངོན་པར་བསྟོད་དོ།<span class="p end"></span><span class="pm pmentry">༄༅།</span>མདོ་དཔེ་མཚོན་རྫོགས་སོ།<span class="p end"></span>');
